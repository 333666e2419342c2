package com.galdetec.lbs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
