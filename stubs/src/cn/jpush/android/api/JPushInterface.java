/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush Android SDK. No push server is
 * reached. The registration id is made once per install and kept in SharedPreferences; the alias
 * and tags last set are kept so that a run can read them back with getAlias() and getTags()
 * (these two getters exist only in this stand-in). The ACTION_* and EXTRA_* values are the
 * SDK's broadcast actions and extra keys, which the manifest's push receiver filters on.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static String alias = null;
    private static Set<String> tags = Collections.emptySet();

    /**
     * Logging switch of the SDK; the stand-in logs nothing.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /**
     * The same id on every call for one install; made on first use.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }

    public static void setTags(Context context, Set<String> tagSet, TagAliasCallback callback) {
        tags = copy(tagSet);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void setAliasAndTags(Context context, String aliasName, Set<String> tagSet,
            TagAliasCallback callback) {
        alias = aliasName;
        tags = copy(tagSet);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /**
     * The tags last set (empty before any call).
     */
    public static Set<String> getTags() {
        return tags;
    }

    /**
     * The alias last set by setAliasAndTags (null before any call).
     */
    public static String getAlias() {
        return alias;
    }

    private static Set<String> copy(Set<String> tagSet) {
        if (tagSet == null) {
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tagSet));
    }
}
