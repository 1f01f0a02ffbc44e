package com.lanleria.imagic.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
