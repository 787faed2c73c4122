/*
 * Stand-in for the TV platform SDK's picture listener (a device's platform, not this project's code).
 */
package com.selnelor.android.tvapi.listener;

public interface OnPictureListener {
    /** @param status 1 when the backlight is on, 0 when it is off */
    void onBackLightStatus(int status);
}
