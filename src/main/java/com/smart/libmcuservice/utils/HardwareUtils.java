/*
 * Reads the touch-type property on each call, so a change is seen without restarting. An unset
 * property makes all three checks false, and matching is exact and case-sensitive.
 */
package com.smart.libmcuservice.utils;

import android.os.SystemProperties;

/**
 * 硬件信息: which touch frame the board has, read from one system property ("cap", "ir" or "emr").
 */
public final class HardwareUtils {
    private static final String PROPERTY_TOUCH_TYPE = "persist.sys.touch.type";

    private HardwareUtils() {}

    public static boolean isCAPTouch() {
        return "cap".equals(getTouchType());
    }

    public static boolean isIRTouch() {
        return "ir".equals(getTouchType());
    }

    public static boolean isEMRTouch() {
        return "emr".equals(getTouchType());
    }

    private static String getTouchType() {
        return SystemProperties.get(PROPERTY_TOUCH_TYPE, "");
    }
}
