package com.lornebex.client;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.lornebex.client";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "zhushou360";
    public final static int VERSION_CODE = 63;
    public final static String VERSION_NAME = "";
}
