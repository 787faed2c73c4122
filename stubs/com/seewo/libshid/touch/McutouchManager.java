/*
 * Stand-in for the board's touch library (outside code): it answers the touch-frame firmware
 * versions that a run gave it.
 */
package com.seewo.libshid.touch;

public class McutouchManager {
    private static volatile String sCapVersion = "";
    private static volatile String sIrVersion = "";
    private static volatile String sEmrVersion = "";

    /** A run's way to give the versions the touch frames report. */
    public static void setVersions(String capVersion, String irVersion, String emrVersion) {
        sCapVersion = capVersion;
        sIrVersion = irVersion;
        sEmrVersion = emrVersion;
    }

    public static String getCapTouchVersion() {
        return sCapVersion;
    }

    public static String getIrTouchVersion() {
        return sIrVersion;
    }

    public static String getEMRVersion() {
        return sEmrVersion;
    }
}
