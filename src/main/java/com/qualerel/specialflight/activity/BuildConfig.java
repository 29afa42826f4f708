package com.qualerel.specialflight.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
