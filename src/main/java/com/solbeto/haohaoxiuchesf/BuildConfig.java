package com.solbeto.haohaoxiuchesf;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
