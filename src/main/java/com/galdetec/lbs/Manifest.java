/*
 * Holds string constants that name the app's custom permissions, grouped in a nested permission
 * class.
 */
package com.galdetec.lbs;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE = "com.galdetec.lbs.permission.JPUSH_MESSAGE";
    }
}
