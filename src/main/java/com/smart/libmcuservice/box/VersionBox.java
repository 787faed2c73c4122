/*
 * Fetches MCU and touch firmware versions and hands each result to waiting callbacks. On first use
 * the singleton registers for three main ids. onReceive routes MCU version replies (0xFC or 0xEF)
 * to onMcuVersionBack and touch replies (0xCA) to onTouchVersionBack. Capacitive and IR touch
 * versions, and the EMR version, are read directly through McutouchManager without going through
 * the MCU. Callbacks queued in either list hear the next matching reply once and are then removed.
 */
package com.smart.libmcuservice.box;

import com.seewo.libshid.touch.McutouchManager;
import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandFixed;
import com.smart.libmcuservice.data.command.McuCommandRemote;
import com.smart.libmcuservice.utils.FLog;
import com.smart.libmcuservice.utils.HardwareUtils;
import com.smart.libmcuservice.utils.Utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class VersionBox extends BaseBox {

    private static final String TAG = VersionBox.class.getSimpleName();

    private static final byte MAIN_SEND_TOUCHPAD_VERSION = (byte) 0xCA;
    private static final byte SUB_SEND_TOUCHPAD_VERSION_INFO = 0x00;
    /**
     * The touch version is requested with main id 0xC9, but the answer arrives under 0xCA, which
     * is the id registered for replies.
     */
    private static final byte MAIN_REQUEST_TOUCHPAD_VERSION = (byte) 0xC9;
    private static final byte SUB_TOUCHPAD_VERSION_INFO = 0x00;
    private static final byte MAIN_MCU_VERSION = (byte) 0xFC;
    /**
     * The request is sent under 0xFC, while replies under either 0xFC or 0xEF are treated alike.
     */
    private static final byte SUB_VERSION_READ_NEW = 0x02;
    private static final byte MAIN_MCU_VERSION_NEW = (byte) 0xEF;

    private static final byte[] INTERESTING_MAIN_ID = {MAIN_MCU_VERSION_NEW, MAIN_MCU_VERSION, MAIN_SEND_TOUCHPAD_VERSION};

    private CopyOnWriteArrayList<AbsMcuVersionCallback> mMcuVersionCallbacks = new CopyOnWriteArrayList<AbsMcuVersionCallback>();
    private CopyOnWriteArrayList<AbsTouchVersionCallback> mTouchVersionCallbacks = new CopyOnWriteArrayList<AbsTouchVersionCallback>();

    private static volatile VersionBox mInstance = null;

    /**
     * Registration covers main ids 0xEF, 0xFC and 0xCA.
     */
    public static VersionBox getInstance() {
        if (mInstance == null) {
            mInstance = new VersionBox();
            McuMailBoxes.getInstance().registerInterestingCommand(INTERESTING_MAIN_ID, mInstance);
        }
        return mInstance;
    }

    @Override
    public void onReceive(McuCommandBase mcuCommandData) {
        if (mcuCommandData.getMainId() == MAIN_MCU_VERSION || mcuCommandData.getMainId() == MAIN_MCU_VERSION_NEW) {
            onMcuVersionBack(mcuCommandData);
        } else if (mcuCommandData.getMainId() == MAIN_SEND_TOUCHPAD_VERSION) {
            onTouchVersionBack(mcuCommandData);
        }
    }

    private void onTouchVersionBack(McuCommandBase mcuCommandData) {
        byte subCommand = mcuCommandData.getSubId();
        // Only sub id 0x00 is acted on: the parsed string goes to every queued touch callback, and
        // each one is removed right after.
        switch (subCommand) {
            case SUB_SEND_TOUCHPAD_VERSION_INFO:
                String backString = Utils.parseOldTypeTouchVersion(mcuCommandData);
                FLog.d(TAG, "touch check sum: " + backString.toUpperCase());
                for (AbsTouchVersionCallback touchVersionCallback : mTouchVersionCallbacks) {
                    touchVersionCallback.onGetTouchVersion(backString);
                    mTouchVersionCallbacks.remove(touchVersionCallback);
                }
                break;
        }
    }

    /**
     * Mcu 版本信息
     */
    private void onMcuVersionBack(McuCommandBase mcuCommandData) {
        StringBuilder versionInfo = new StringBuilder();
        // Bytes are appended from last to first, so the final byte of the buffer leads the version
        // string; an empty buffer yields an empty version.
        for (int i = mcuCommandData.getBufferData().length - 1; i >= 0; i--) {
            versionInfo.append(Utils.changeByteToString(mcuCommandData.getBufferData()[i]));
        }
        String version = versionInfo.toString().toUpperCase();
        FLog.d(TAG, "[Version] MCU: " + version);
        // Iteration runs over a snapshot of the list, so removing inside the loop is allowed, and
        // a callback added during delivery stays for the next reply.
        for (AbsMcuVersionCallback mcuVersionCallback : mMcuVersionCallbacks) {
            mcuVersionCallback.onGetMcuVersion(version);
            mMcuVersionCallbacks.remove(mcuVersionCallback);
        }
    }

    /**
     * 获取Mcu 版本信息
     */
    public void postGetMcuVersion(AbsMcuVersionCallback mcuVersionCallback) {
        // The callback hears the next reply once and is then dropped; asking again before that
        // reply does not add it a second time.
        mMcuVersionCallbacks.addIfAbsent(mcuVersionCallback);
        // The reply's sub id is not checked by onMcuVersionBack, so any MCU version reply
        // satisfies this request.
        McuMailBoxes.getInstance().sendCommandToMcu(
                new McuCommandFixed(MAIN_MCU_VERSION, SUB_VERSION_READ_NEW));
    }

    /**
     * 获取EMR触控固件版本信息, 不经过Mcu
     */
    public String getEMRVersion() {
        // Returns an empty string when the touch hardware is not EMR.
        return HardwareUtils.isEMRTouch() ? McutouchManager.getEMRVersion() : "";
    }

    /**
     * 获取触控固件版本信息
     */
    public void postGetTouchVersion(AbsTouchVersionCallback touchVersionCallback) {
        // Capacitive and IR touch answer synchronously on the caller's thread; their callback is
        // never queued and the MCU is not asked.
        if (HardwareUtils.isCAPTouch()) {
            touchVersionCallback.onGetTouchVersion(McutouchManager.getCapTouchVersion());
            return;
        }
        if (HardwareUtils.isIRTouch()) {
            touchVersionCallback.onGetTouchVersion(McutouchManager.getIrTouchVersion());
            return;
        }

        // Every other touch type goes through the MCU, and the callback waits in the list for a
        // 0xCA reply.
        mTouchVersionCallbacks.addIfAbsent(touchVersionCallback);
        McuMailBoxes.getInstance().sendCommandToMcu(
                new McuCommandRemote(MAIN_REQUEST_TOUCHPAD_VERSION, SUB_TOUCHPAD_VERSION_INFO));
    }

    public interface AbsMcuVersionCallback {
        void onGetMcuVersion(String mcuVersion);
    }

    public interface AbsTouchVersionCallback {
        void onGetTouchVersion(String touchVersion);
    }

}
