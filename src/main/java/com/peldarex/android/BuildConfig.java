package com.peldarex.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
