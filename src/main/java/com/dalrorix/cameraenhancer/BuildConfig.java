package com.dalrorix.cameraenhancer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
