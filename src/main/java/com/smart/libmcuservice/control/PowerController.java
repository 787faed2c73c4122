/*
 * Wakes the device when a video source is plugged in. startMonitor registers a player listener
 * with HitvManager, and stopMonitor removes it using the same listener type and object. Of all the
 * listener callbacks, only onSrcDetectPlugin does anything: it asks the power box, through
 * McuMailBoxes, to switch power on when the plug-in list holds any index other than the OPS
 * source.
 */
package com.smart.libmcuservice.control;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.constant.EnumPowerState;
import com.selnelor.android.tvapi.listener.OnPlayerListener;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;
import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.control.base.IController;
import com.smart.libmcuservice.utils.FLog;

import java.util.ArrayList;

public class PowerController extends IController {
    private static final String TAG = "PowerController";
    /**
     * Source index treated as OPS; a plug-in event listing only this index does not wake the
     * device.
     */
    private static final int OPS_SOURCE_INDEX = 12;
    private OnPlayerListener mOnPlayerListener = new OnPlayerListener() {

        @Override
        public void onSignalStatus(int status) {

        }

        @Override
        public void onTimmingChanged(TimingInfo timingInfo) {

        }

        @Override
        public void onActiveAreaChanged(RectInfo rectInfo) {

        }

        @Override
        public void onPCAutoAdjustStatus(int status) {

        }

        @Override
        public void onSrcDetectPlugin(ArrayList<Integer> srcList) {
            // For [12] wake stays false, for [12, 3] or [3] it becomes true, and an empty list
            // never wakes; every index is still logged after wake is set.
            boolean wake = false;
            for (Integer index : srcList) {
                FLog.d(TAG, "onSrcDetectPlugin: index: " + index);
                if (index != OPS_SOURCE_INDEX && !wake) {
                    wake = true;
                }
            }
            if (wake) {
                FLog.d(TAG, "onSrcDetectPlugin: WakeUp device");
                McuMailBoxes.getInstance().getPowerBox().setPowerState(EnumPowerState.ON);
            }
        }

        @Override
        public void onSrcDetectPlugout(ArrayList<Integer> srcList) {

        }

        @Override
        public void onSelectSource(int i) {

        }

        @Override
        public void onSelectSourceComplete(int i, int i1, int i2) {

        }

        @Override
        public void onPlayLock(ArrayList<Integer> arrayList) {

        }

        @Override
        public void onAudioStreamChanged(int i, int i1) {

        }

        @Override
        public void onARCMuteChanged(boolean b) {

        }
    };

    @Override
    public void startMonitor() {
        // player listener type
        HitvManager.getInstance().registerListener(262145, mOnPlayerListener);
    }

    @Override
    public void stopMonitor() {
        // Passes the same listener type and object as startMonitor, so the registration made there
        // is the one removed.
        HitvManager.getInstance().unregisterListener(262145, mOnPlayerListener);
    }
}
