package com.syvador.mercato;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
