/*
 * Stand-in for the board's TV platform SDK (a device's platform, not this project's code). It keeps
 * GPIO levels, audio mutes and the backlight in memory, tells the registered listeners of backlight
 * changes, and lets a run report a source plug-in.
 */
package com.selnelor.android.tvapi;

import com.selnelor.android.tvapi.listener.OnPictureListener;
import com.selnelor.android.tvapi.listener.OnPlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HitvManager {
    private static final int TYPE_BACKLIGHT_STATUS = 589826;
    private static final int TYPE_PLAYER = 262145;
    private static final HitvManager INSTANCE = new HitvManager();

    private final Map<Integer, List<Object>> mListeners = new ConcurrentHashMap<>();
    private final CusEx mCusEx = new CusEx();
    private final Audio mAudio = new Audio();
    private final Picture mPicture = new Picture();

    public static HitvManager getInstance() {
        return INSTANCE;
    }

    public CusEx getCusEx() {
        return mCusEx;
    }

    public Audio getAudio() {
        return mAudio;
    }

    public Picture getPicture() {
        return mPicture;
    }

    public void registerListener(int type, Object listener) {
        mListeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregisterListener(int type, Object listener) {
        mListeners.getOrDefault(type, new ArrayList<>()).remove(listener);
    }

    /** A run's way to report sources plugged in. */
    public void raiseSrcDetectPlugin(ArrayList<Integer> srcList) {
        for (Object listener : mListeners.getOrDefault(TYPE_PLAYER, new ArrayList<>())) {
            ((OnPlayerListener) listener).onSrcDetectPlugin(srcList);
        }
    }

    public class CusEx {
        private final Map<Integer, Boolean> mGpioLevels = new ConcurrentHashMap<>();

        public void cusSetGPIO(int pin, boolean high) {
            mGpioLevels.put(pin, high);
        }

        public int cusGetGPIO(int pin) {
            return mGpioLevels.getOrDefault(pin, false) ? 1 : 0;
        }
    }

    public class Audio {
        private final Map<Integer, Boolean> mMutes = new ConcurrentHashMap<>();

        public void setMute(int output, boolean mute) {
            mMutes.put(output, mute);
        }
    }

    public class Picture {
        private volatile boolean mBacklight = true;

        public boolean isBacklightEnable() {
            return mBacklight;
        }

        public void enableBacklight(boolean enable) {
            mBacklight = enable;
            for (Object listener : mListeners.getOrDefault(TYPE_BACKLIGHT_STATUS, new ArrayList<>())) {
                ((OnPictureListener) listener).onBackLightStatus(enable ? 1 : 0);
            }
        }
    }
}
