package com.galdetec.utls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and response caches, kept in the preference file named
 * ISharePreference.MY_SHARE_FILE; the ISharePreference constants are the cache key prefixes.
 */
public class SharePreferencesUtil extends ISharePreference {

    private SharedPreferences sp;

    public SharePreferencesUtil(Context context) {
        sp = context.getSharedPreferences(MY_SHARE_FILE, Context.MODE_PRIVATE);
    }

    public void setValues(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void setValues(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * Unset reminder times come back as the default clock-in / clock-out time ("09:30" /
     * "18:30"); other unset keys as null.
     */
    public String getStringValues(String key) {
        String def = null;
        if (LBSConstants.SHANGBAN_TIME.equals(key)) {
            def = LBSUtils.formatTime(LBSConstants.SIGN_S_HOUR) + ":"
                    + LBSUtils.formatTime(LBSConstants.SIGN_S_MINUTE);
        } else if (LBSConstants.XIABAN_TIME.equals(key)) {
            def = LBSUtils.formatTime(LBSConstants.SIGN_X_HOUR) + ":"
                    + LBSUtils.formatTime(LBSConstants.SIGN_X_MINUTE);
        }
        return sp.getString(key, def);
    }

    public boolean getBooleanValues(String key) {
        return sp.getBoolean(key, false);
    }
}
