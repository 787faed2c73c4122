/*
 * Stand-in for the TV platform SDK's player listener (a device's platform, not this project's code).
 */
package com.selnelor.android.tvapi.listener;

import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

public interface OnPlayerListener {
    void onSignalStatus(int status);

    void onTimmingChanged(TimingInfo timingInfo);

    void onActiveAreaChanged(RectInfo rectInfo);

    void onPCAutoAdjustStatus(int status);

    void onSrcDetectPlugin(ArrayList<Integer> srcList);

    void onSrcDetectPlugout(ArrayList<Integer> srcList);

    void onSelectSource(int source);

    void onSelectSourceComplete(int source, int result, int extra);

    void onPlayLock(ArrayList<Integer> lockList);

    void onAudioStreamChanged(int type, int index);

    void onARCMuteChanged(boolean mute);
}
