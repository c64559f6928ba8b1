package com.torrilix.bootstrap;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
