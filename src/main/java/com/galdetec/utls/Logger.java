/*
 * Sends every static e and i call to one private ILogger, which maps each level to an
 * android.util.Log priority and routes all of them through its println. That instance keeps an
 * open flag, starting true, which println checks before each write; close() silences output and
 * open() turns it back on.
 */
package com.galdetec.utls;

import android.util.Log;

/**
 * Static logging facade over an ILogger that writes to android.util.Log.
 * A null message is printed as "null" (Log throws on null).
 */
public class Logger {

    private static final ILogger logger = new ILogger() {

        private boolean open = true;

        @Override
        public void v(String tag, String msg) {
            println(Log.VERBOSE, tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            println(Log.DEBUG, tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            println(Log.INFO, tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            println(Log.WARN, tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            println(Log.ERROR, tag, msg);
        }

        @Override
        public void println(int priority, String tag, String msg) {
            if (open) {
                // String.valueOf turns a null tag into "null" as well as a null message.
                Log.println(priority, String.valueOf(tag), String.valueOf(msg));
            }
        }

        @Override
        public void open() {
            open = true;
        }

        @Override
        public void close() {
            open = false;
        }
    };

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void i(Class<?> cls, String msg) {
        // The class's simple name becomes the tag, e.g. "MainActivity"; a null cls throws
        // NullPointerException here.
        logger.i(cls.getSimpleName(), msg);
    }
}
