/*
 * Stand-in for the TV platform SDK's power states (a device's platform, not this project's code).
 */
package com.selnelor.android.tvapi.constant;

public enum EnumPowerState {
    ON,
    STANDBY,
    READY,
    UPDATE
}
