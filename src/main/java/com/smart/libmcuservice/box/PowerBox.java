/*
 * Links the display backlight to MCU screen commands, audio mutes and power-state listeners.
 * setPowerState switches the backlight through HitvManager, or for STANDBY sends the MCU power-off
 * command and a power key broadcast. Once startMonitorPowerState has registered for backlight
 * event 589826, each backlight change comes back through onPictureListener. That listener tells
 * the MCU to wake or blank the screen, sets the mutes and notifies listeners. One flag marks a
 * STANDBY in progress and another marks UPDATE. MCU messages are ignored, and getInstance
 * registers no main id.
 */
package com.smart.libmcuservice.box;

import android.content.Intent;
import android.os.SystemProperties;
import android.view.KeyEvent;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.constant.EnumPowerState;
import com.selnelor.android.tvapi.listener.OnPictureListener;
import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandFixed;
import com.smart.libmcuservice.utils.FLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class PowerBox extends BaseBox {
    private static final String TAG = PowerBox.class.getSimpleName();
    private static volatile PowerBox mInstance;
    /**
     * Set by setPowerState(STANDBY) and cleared only by a backlight-on event. While it is set,
     * backlight events send nothing to the MCU and change no mutes.
     */
    private boolean mIsInPowerOffProcess = false;
    /**
     * Set by setPowerState(UPDATE) and cleared at the start of every setPowerState call.
     * getPowerState therefore reports UPDATE only until the next request of any kind.
     */
    private boolean mIsInUpdateState = false;

    private static final byte MAIN_SET_SYS_POWER = (byte) 0x01;
    private static final byte SUB_SYS_POWER_WAKEUP_SCREEN = (byte) 0x00;
    private static final byte SUB_SYS_POWER_PC_OFF_POWER_OFF = (byte) 0x01;
    private static final byte SUB_SYS_POWER_SHUTDOWN_SCREEN = (byte) 0x03;


    private static final byte SUB_SYS_POWER_REMOTE_DUMMY_STANDBY_ON = (byte) 0x0E;
    private static final byte SUB_SYS_POWER_REMOTE_DUMMY_STANDBY_OFF = (byte) 0x0F;
    private static final byte SUB_SYS_POWER_WAKEUP_ACTIVE_SOURCE_ON = (byte) 0x13;
    private static final byte SUB_SYS_POWER_WAKEUP_ACTIVE_SOURCE_OFF = (byte) 0x14;

    private static final String SYSTEM_WOL_SWITCH = "persist.sys.rstandby.switch";
    private static final String WOL_ON = "on";
    private static final String WOL_OFF = "off";

    private static final String PROPERTY_WAKEUP_ACTIVE_SOURCE = "persist.sys.wakeup.as";

    private static final int BACK_LIGHT_OFF = 0;
    private static final int BACK_LIGHT_ON = 1;

    public static PowerBox getInstance() {
        if (mInstance == null) {
            mInstance = new PowerBox();
        }
        return mInstance;
    }

    public interface PowerStateNotifyListener {
        void onPowerStateChange(EnumPowerState state);
    }

    /**
     * Copy-on-write, so a listener may unregister from inside onPowerStateChange without breaking
     * the loop in callPowerState.
     */
    CopyOnWriteArrayList<PowerStateNotifyListener> mPowerStateNotifyListenerList = new CopyOnWriteArrayList<>();

    /**
     * Until this runs, no backlight event reaches onPictureListener, so listeners never hear ON,
     * READY or STANDBY.
     */
    public void startMonitorPowerState() {
        FLog.i(TAG, "registerListener(TVMessage.HI_TV_EVT_BL_STATUS_CHANGED)");
        // 589826: 背光状态变化事件
        HitvManager.getInstance().registerListener(589826, onPictureListener);
    }

    public void stopMonitorPowerState() {
        HitvManager.getInstance().unregisterListener(589826, onPictureListener);
    }

    @Override
    public void onReceive(McuCommandBase mcuCommandData) {
    }

    private OnPictureListener onPictureListener = new OnPictureListener() {
        @Override
        public void onBackLightStatus(int status) {
            // Set by a STANDBY request, so the backlight-off that follows is reported as STANDBY.
            // The next backlight-on ends it and is handled as any other wake-up.
            if (status == BACK_LIGHT_ON) {
                mIsInPowerOffProcess = false;
            }
            // A backlight-on has already cleared the flag above, so in this mode only status 0
            // reports STANDBY. Any other status value is dropped.
            if (mIsInPowerOffProcess) {
                if (status == BACK_LIGHT_OFF) {
                    callPowerState(EnumPowerState.STANDBY);
                }
            } else {
                FLog.i(TAG, "OnPictureListener: " + status);
                // Any status other than 1 counts as off: it blanks the screen, mutes and reports
                // READY.
                boolean isLightOn = status == BACK_LIGHT_ON;

                McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MAIN_SET_SYS_POWER, isLightOn ? SUB_SYS_POWER_WAKEUP_SCREEN : SUB_SYS_POWER_SHUTDOWN_SCREEN));

                HitvManager.getInstance().getAudio().setMute(0, !isLightOn);
                HitvManager.getInstance().getAudio().setMute(1, !isLightOn);
                HitvManager.getInstance().getAudio().setMute(8, !isLightOn);

                // Listeners hear ON or READY here, after the MCU command and the mutes, not at the
                // time setPowerState is called.
                callPowerState(isLightOn ? EnumPowerState.ON : EnumPowerState.READY);
            }
        }
    };

    public void setPowerState(EnumPowerState state) {
        FLog.d(TAG, "setPowerState: " + state.name());
        mIsInUpdateState = false;
        switch (state) {
            // ON and READY only switch the backlight. Listeners learn of the change later through
            // onPictureListener, and only if monitoring was started.
            case ON:
                controlBlackScreenState(true);
                break;
            case STANDBY:
                // Listeners are not told here. STANDBY reaches them only when the backlight-off
                // event arrives.
                mIsInPowerOffProcess = true;
                McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MAIN_SET_SYS_POWER, SUB_SYS_POWER_PC_OFF_POWER_OFF));
                sendPowerKeyEvent();
                break;
            case READY:
                controlBlackScreenState(false);
                break;
            case UPDATE:
                // UPDATE is the only case that notifies listeners directly.
                mIsInUpdateState = true;
                callPowerState(EnumPowerState.UPDATE);
                break;
            default:
                break;
        }
    }


    private void callPowerState(EnumPowerState state) {
        for (PowerStateNotifyListener listener : mPowerStateNotifyListenerList) {
            listener.onPowerStateChange(state);
        }
    }

    private void sendPowerKeyEvent() {
        Intent intent = new Intent("com.cvte.seewo.action.key_click");
        intent.putExtra("key_code", KeyEvent.KEYCODE_POWER);
        McuMailBoxes.getInstance().getContext().sendBroadcast(intent);
    }

    public EnumPowerState getPowerState() {
        // UPDATE takes priority while its flag is set; otherwise the live backlight state decides
        // between ON and READY. STANDBY is never returned, even while a power-off is in progress.
        return mIsInUpdateState ? EnumPowerState.UPDATE :
                (HitvManager.getInstance().getPicture().isBacklightEnable() ) ?
                EnumPowerState.ON : EnumPowerState.READY ;
    }

    private void controlBlackScreenState(boolean isSet) {
        FLog.d(TAG, "controlBlackScreenState: " + isSet);
        HitvManager.getInstance().getPicture().enableBacklight(isSet);
    }


    public void setWOLStatus(boolean isOpen) {
        // Stored as "on" or "off", while setWakeOnSourceStatus stores "true" or "false". The MCU
        // gets sub-id 0x0E to enable and 0x0F to disable.
        SystemProperties.set(SYSTEM_WOL_SWITCH, isOpen ? WOL_ON : WOL_OFF);
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MAIN_SET_SYS_POWER, isOpen ? SUB_SYS_POWER_REMOTE_DUMMY_STANDBY_ON : SUB_SYS_POWER_REMOTE_DUMMY_STANDBY_OFF));
    }

    public void setWakeOnSourceStatus(boolean isOpen) {
        SystemProperties.set(PROPERTY_WAKEUP_ACTIVE_SOURCE, Boolean.toString(isOpen));
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MAIN_SET_SYS_POWER, isOpen ? SUB_SYS_POWER_WAKEUP_ACTIVE_SOURCE_ON : SUB_SYS_POWER_WAKEUP_ACTIVE_SOURCE_OFF));
    }

    public void registerPowerStateListener(PowerStateNotifyListener listener) {
        mPowerStateNotifyListenerList.add(listener);
    }

    public void unRegisterPowerStateListener(PowerStateNotifyListener listener) {
        mPowerStateNotifyListenerList.remove(listener);
    }
}
