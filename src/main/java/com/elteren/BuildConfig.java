package com.elteren;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
