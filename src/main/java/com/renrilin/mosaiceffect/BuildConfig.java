package com.renrilin.mosaiceffect;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
