package com.minotia.deportes.android.us;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
