package com.evsavio.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
