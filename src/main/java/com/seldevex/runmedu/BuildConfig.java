package com.seldevex.runmedu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
