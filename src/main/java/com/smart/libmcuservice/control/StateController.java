/*
 * Publishes firmware versions as persistent system properties one second after monitoring starts.
 * The delayed task asks the version box for three values: the MCU version, which comes later by
 * reply; the touch version, which is immediate for capacitive or IR touch and otherwise comes by
 * reply; and the EMR version, which is read at once. Each answer is written to its own persist.sys
 * property.
 */
package com.smart.libmcuservice.control;

import android.os.SystemProperties;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.VersionBox;
import com.smart.libmcuservice.control.base.IController;
import com.smart.libmcuservice.utils.FLog;

public class StateController extends IController implements VersionBox.AbsMcuVersionCallback, VersionBox.AbsTouchVersionCallback {

    private static final String TAG = "StateController";

    @Override
    public void startMonitor() {
        // The controller itself is passed as the callback, so each reply lands in onGetMcuVersion
        // or onGetTouchVersion.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                McuMailBoxes.getInstance().getVersionBox().postGetMcuVersion(StateController.this);
                McuMailBoxes.getInstance().getVersionBox().postGetTouchVersion(StateController.this);
                // On hardware without EMR touch this sets the EMR property to an empty string.
                onGetEmrVersion(McuMailBoxes.getInstance().getVersionBox().getEMRVersion());
            }
        }, 1000);
    }

    @Override
    public void stopMonitor() {

    }

    @Override
    public void onGetMcuVersion(String version) {
        FLog.i(TAG, "onGetMcuVersion: " + version);
        SystemProperties.set("persist.sys.mcu.version", version);
    }

    @Override
    public void onGetTouchVersion(String version) {
        FLog.i(TAG, "onGetTouchVersion: " + version);
        SystemProperties.set("persist.sys.touch.version", version);
    }

    private void onGetEmrVersion(String version) {
        FLog.i(TAG, "onGetEmrVersion: " + version);
        SystemProperties.set("persist.sys.emr.version", version);
    }
}
