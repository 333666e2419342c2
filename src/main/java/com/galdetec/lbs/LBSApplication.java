package com.galdetec.lbs;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galdetec.common.TaskManage;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.VideoManage;
import com.galdetec.common.VoiceManage;
import com.galdetec.db.UserDao;
import com.galdetec.entity.Task;
import com.galdetec.entity.User;
import com.galdetec.utls.BroadcastManage;
import com.galdetec.utls.DBUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the logged-in user, the one location client of the app, and the
 * request that waits for its next fix.
 * <p>
 * A screen that wants a fix sets baseActivity and activity_Flag (BaseActivity.startLocationOption_)
 * or activityGroup (MyClientActivityGroup), then starts mLocationClient. The first fix stops the
 * client, is kept in address/latitude/longitude and goes to that screen's onGetLocation.
 * <p>
 * A screen that wants a record sent with the fix also sets handler and the fields below it before
 * the start: leixing_task 0 is a sign-in of its own, 5 the answer to the list task in task;
 * leixing says what goes up: 0 the photo at strPath, 1 the recording, 2 the video, 3 a sign-in,
 * 4 the text textString. The Result of the upload goes to handler with what = flag_handler.
 */
public class LBSApplication extends Application {

    private static LBSApplication instance;

    private User curUser = null;
    private Handler logoutHandler = null;

    public LocationClient mLocationClient = null;
    public Vibrator mVibrator01 = null;

    /** Set on leaving the main screen: every screen that comes back finishes (BaseActivity). */
    public boolean boof_ZHU_XIAO = false;

    /** The request code handed back with the fix to baseActivity.onGetLocation. */
    public int activity_Flag = 0;
    public BaseActivity baseActivity = null;
    public MyClientActivityGroup activityGroup = null;

    /** The last fix. */
    public String address = null;
    public String latitude = null;
    public String longitude = null;

    /** The record to send with the next fix; none while handler is null. */
    public int leixing = 0;
    public int leixing_task = 0;
    public int flag_handler = 0;
    public Handler handler = null;
    public String strName = null;
    public String strType = null;
    public String status = null;
    public String strPath = null;
    public String textString = null;
    public Task task = null;

    public static LBSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new FixListener());
        logoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onSessionInvalid();
            }
        };
    }

    public User getCurUser() {
        return curUser;
    }

    public void setCurUser(User curUser) {
        this.curUser = curUser;
    }

    /**
     * The handler BaseApi tells (from any thread) when the server answers errorcode 5, i.e. the
     * session is no longer valid.
     */
    public Handler getLogoutHandler() {
        return logoutHandler;
    }

    /**
     * Drops the user, the stored account (as UserManage.logoutAsync does, so that LoginActivity
     * does not sign straight back in) and what runs on the user's behalf, and opens the login
     * screen on a new task. Several requests can fail together; only the first one does this.
     */
    private void onSessionInvalid() {
        if (curUser == null) {
            return;
        }
        curUser = null;
        UserDao.delete(DBUtil.getSqliteDB(true));
        handler = null;
        mLocationClient.stop();
        BroadcastManage.StopBora(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private class FixListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // One fix answers one start; the scan would otherwise go on every scan span.
            mLocationClient.stop();
            address = location.getAddrStr();
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            if (handler != null) {
                send(location);
            }
            BaseActivity waiting = baseActivity;
            baseActivity = null;
            if (waiting != null) {
                waiting.onGetLocation(location, activity_Flag);
            }
            MyClientActivityGroup group = activityGroup;
            activityGroup = null;
            if (group != null) {
                group.onGetLocation(location);
            }
        }
    }

    /**
     * Sends the waiting record with this fix, once.
     */
    private void send(BDLocation location) {
        Handler target = handler;
        handler = null;
        Task t;
        if (leixing_task == 5 && task != null) {
            t = task;
        } else {
            t = new Task();
            t.setName(strName);
            if (curUser != null) {
                t.setUserId(curUser.getId());
            }
        }
        t.setType(strType);
        t.setStatus(status);
        t.setLatitude(latitude);
        t.setLongitude(longitude);
        t.setAddress(address);
        t.setCity(location.getCity());
        switch (leixing) {
        case 0:
            ThumbnailManage.uploadBitMapAsync(strPath, t, target, flag_handler);
            break;
        case 1:
            VoiceManage.uploadVoiceAsync(strPath, t, target, flag_handler);
            break;
        case 2:
            VideoManage.uploadVideoAsync(strPath, t, target, flag_handler);
            break;
        case 4:
            t.setTextString(textString);
            TaskManage.saveTaskAsync(t, target, flag_handler);
            break;
        default:
            TaskManage.saveTaskAsync(t, target, flag_handler);
            break;
        }
    }
}
