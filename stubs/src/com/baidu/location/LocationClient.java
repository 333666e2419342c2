/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK. No positioning
 * service is reached: each fix is read from the system properties lbs.location.lat,
 * lbs.location.lng, lbs.location.addr and lbs.location.city, and where one is not set, from the
 * properties file named by lbs.location.file (default stubs/location.properties, same keys).
 * After start() a fix goes to every registered listener on the main thread, then one every scan
 * span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            int span = option.getScanSpan();
            if (started && span > 0) {
                mainHandler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts the scan; a call while it runs changes nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(scan);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(scan);
    }

    private void deliver() {
        BDLocation location = readFix();
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation readFix() {
        Properties file = new Properties();
        File f = new File(System.getProperty("lbs.location.file", "stubs/location.properties"));
        if (f.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(f);
                file.load(new InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                file.clear();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        BDLocation location = new BDLocation();
        location.setLatitude(toDouble(value("lbs.location.lat", file)));
        location.setLongitude(toDouble(value("lbs.location.lng", file)));
        if ("all".equals(option.getAddrType())) {
            location.setAddrStr(value("lbs.location.addr", file));
        }
        location.setCity(value("lbs.location.city", file));
        return location;
    }

    private static String value(String key, Properties file) {
        String v = System.getProperty(key);
        return v != null ? v : file.getProperty(key);
    }

    private static double toDouble(String v) {
        if (v == null) {
            return 0;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
