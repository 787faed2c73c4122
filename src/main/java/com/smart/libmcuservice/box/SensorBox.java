/*
 * Handles the MCU presence sensor (main id 0x55) and hardware state (main id 0x64: the towpan
 * switch and the panel LEDs). Replies reach onReceive and are split by main id, then by sub-id.
 * Presence listeners stay registered until removed, while towpan and LED query callbacks are
 * one-shot and dropped after their answer. PenBox also registers 0x64 but acts only on its sub-ids
 * 0x00 and 0x02, while this class reads 0x06 and 0x08.
 */
package com.smart.libmcuservice.box;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandFixed;
import com.smart.libmcuservice.data.command.McuCommandWithData;

import java.util.concurrent.CopyOnWriteArrayList;

public class SensorBox extends BaseBox {
    private static final String TAG = SensorBox.class.getSimpleName();
    private static volatile SensorBox mInstance;
    // intrested item
    private static final byte[] INTERESTING_MAIN_ID = new byte[]{
            (byte) 0x55,
            (byte) 0x64
    };

    private static final byte MAIN_PERSON_IDENTIFICATION = (byte) 0x55;
    private static final byte SUB_GET_PERSON_IDENTIFICATION = (byte) 0x00;
    private static final byte SUB_GET_PERSON_IDENTIFICATION_ACK = (byte) 0x01;
    private static final byte SUB_PERSON_IDENTIFICATION_BACK = (byte) 0x02;

    private static final byte SUB_START_OR_STOP_CHECK_DISTANCE = (byte) 0x03;
    private static final byte SUB_START_OR_STOP_CHECK_DISTANCE_ACT = (byte) 0x04;
    private static final byte SUB_QUERY_DISTANCE_STATUS = (byte) 0x05;
    private static final byte SUB_QUERY_DISTANCE_STATUS_ACT = (byte) 0x06;

    private static final byte MAIN_HARDWARE_STATE = (byte) 0x64;
    private static final byte SUB_SET_TOWPAN_STATE = (byte) 0x04;
    private static final byte SUB_GET_TOWPAN_STATE = (byte) 0x05;
    private static final byte SUB_GET_TOWPAN_STATE_ACT = (byte) 0x06;
    private static final byte SUB_SET_LED_STATE = (byte) 0x03;
    private static final byte SUB_GET_LED_STATE = (byte) 0x07;
    private static final byte SUB_GET_LED_STATE_ACT = (byte) 0x08;
    private static final int HOME_LED_INDEX = 4;
    private static final int VALUE_LED_WHITE = 1;
    private static final int VALUE_LED_RED = 2;

    private static final byte VALUE_START = 0x01;
    private static final byte VALUE_STOP = 0x00;


    /**
     * Copy-on-write lists let processHardwareStateResult remove a callback inside the loop that is
     * calling it, because iteration walks a snapshot.
     */
    private CopyOnWriteArrayList<AbsSensorStatusChangeCallback> mSensorStatusChangeCallbacks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<AbsTowpanStateChangeCallback> mTowpanStateChangeCallbacks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<AbsLEDStateCallback> mLEDStateCallbacks = new CopyOnWriteArrayList<>();


    /**
     * The first call creates the instance and registers both main ids; later calls return the same
     * object.
     */
    public static SensorBox getInstance() {
        if (mInstance == null) {
            mInstance = new SensorBox();
            McuMailBoxes.getInstance().registerInterestingCommand(INTERESTING_MAIN_ID, mInstance);
        }
        return mInstance;
    }

    @Override
    public void onReceive(McuCommandBase mcuCommandData) {
        // Messages with any other main id are ignored.
        if (mcuCommandData.getMainId()==MAIN_PERSON_IDENTIFICATION){
            processPersonSensorResult(mcuCommandData);
        }else if (mcuCommandData.getMainId()==MAIN_HARDWARE_STATE){
            processHardwareStateResult(mcuCommandData);
        }
    }

    public void startSensorCheck() {
        setCheckDistanceStatus(true);
    }

    public void stopSensorCheck() {
        setCheckDistanceStatus(false);
    }

    private void setCheckDistanceStatus(boolean isCheckDistanceStatus){
        // Sends sub-id 0x03 with one byte, 1 to start and 0 to stop. The MCU's 0x04
        // acknowledgement is not acted on.
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MAIN_PERSON_IDENTIFICATION,SUB_START_OR_STOP_CHECK_DISTANCE,isCheckDistanceStatus? VALUE_START:VALUE_STOP));
    }


    public void registerSensorStatusChangeListener(AbsSensorStatusChangeCallback sensorStatusChangeCallback){
        mSensorStatusChangeCallbacks.add(sensorStatusChangeCallback);
    }

    public void unRegisterSensorStatusChangeListener(AbsSensorStatusChangeCallback sensorStatusChangeCallback){
        mSensorStatusChangeCallbacks.remove(sensorStatusChangeCallback);
    }


    public void setTowpanState(boolean isOn){
        // Uses the same 1/0 encoding under main id 0x64, sub-id 0x04. No reply is awaited.
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MAIN_HARDWARE_STATE,SUB_SET_TOWPAN_STATE,isOn?VALUE_START:VALUE_STOP));
    }


    /**
     * The callback hears the next towpan reply once and is then dropped. Asking again before that
     * reply does not add it a second time.
     */
    public void getTowpanState(AbsTowpanStateChangeCallback towpanStateChangeCallback){

        mTowpanStateChangeCallbacks.addIfAbsent(towpanStateChangeCallback);
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MAIN_HARDWARE_STATE,SUB_GET_TOWPAN_STATE));

    }


    public void setLEDState(LEDType type,LEDState state){
        // Both bytes are enum ordinals, so HOME with RED sends {5, 2}. Reordering either enum
        // changes the bytes sent.
        byte[] data = {(byte) type.ordinal(),(byte)state.ordinal()};
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandWithData(MAIN_HARDWARE_STATE,SUB_SET_LED_STATE,data));
    }

    public void getHomeLEDState(AbsLEDStateCallback ledStateCallback) {
        // Same rule as getTowpanState: the callback hears the next reply once.
        mLEDStateCallbacks.addIfAbsent(ledStateCallback);
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MAIN_HARDWARE_STATE, SUB_GET_LED_STATE));
    }


    public interface AbsSensorStatusChangeCallback {

        void onPresenceDetected();

    }

    public interface AbsTowpanStateChangeCallback {
        void onTowpanState(boolean isOpen);
    }

    public interface AbsLEDStateCallback {
        void onLEDState(LEDState state);
    }

    private void processPersonSensorResult(McuCommandBase mcuCommandData) {
        // Both the query acknowledgement (0x01) and an unsolicited report (0x02) count. Distance
        // replies 0x04 and 0x06 fall through.
        if (mcuCommandData.getSubId() == SUB_GET_PERSON_IDENTIFICATION_ACK
                || mcuCommandData.getSubId() == SUB_PERSON_IDENTIFICATION_BACK) {
            for (AbsSensorStatusChangeCallback sensorCallback : mSensorStatusChangeCallbacks){
                // Only a data byte of exactly 1 notifies. A 0 or any other value is silent, as
                // there is no absence callback.
                if(mcuCommandData.getSingleData() == (byte)0x01){
                    sensorCallback.onPresenceDetected();

                }
            }

        }

    }

    private void processHardwareStateResult(McuCommandBase mcuCommandBase) {
        if (mcuCommandBase.getSubId() == SUB_GET_TOWPAN_STATE_ACT) {
            for (AbsTowpanStateChangeCallback towpanStateChangeCallback : mTowpanStateChangeCallbacks) {

                // A byte of 1 means open; any other byte reports closed.
                towpanStateChangeCallback.onTowpanState(mcuCommandBase.getSingleData() == (byte) 0x01);
                mTowpanStateChangeCallbacks.remove(towpanStateChangeCallback);
            }

        } else if (mcuCommandBase.getSubId()== SUB_GET_LED_STATE_ACT){
            for (AbsLEDStateCallback ledStateCallback : mLEDStateCallbacks) {
                // A reply of four bytes or fewer is skipped without notifying. Value 1 maps to
                // WHITE and 2 to RED; anything else is reported as OFF.
                if (mcuCommandBase.getBufferData().length > HOME_LED_INDEX) {
                    byte ledState = mcuCommandBase.getBufferData()[HOME_LED_INDEX];
                    ledStateCallback.onLEDState(ledState == VALUE_LED_WHITE ? LEDState.WHITE
                            : ledState == VALUE_LED_RED ? LEDState.RED : LEDState.OFF);
                    // The callback is removed only after a reply long enough to read. After a
                    // short reply it stays registered and waits for a later one.
                    mLEDStateCallbacks.remove(ledStateCallback);
                }
            }

        }


    }


    /**
     * Ordinals are sent as the LED id in setLEDState, from POWER at 0 through HOME at 5.
     */
    public enum LEDType {
        POWER,
        VOL_INC,
        VOL_DEC,
        VIDEO_FREEZE,
        SCREEN_SHADE,
        HOME
    }

    /**
     * Ordinals 0, 1 and 2 match both the bytes setLEDState sends and the reply values mapped back
     * in processHardwareStateResult.
     */
    public enum LEDState {
        OFF,
        WHITE,
        RED
    }

}
