/*
 * Stand-in for the TV platform SDK's signal-timing value (a device's platform, not this project's code).
 */
package com.selnelor.android.tvapi.vo;

public class TimingInfo {
}
