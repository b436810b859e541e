package com.selravex.kaixindh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
