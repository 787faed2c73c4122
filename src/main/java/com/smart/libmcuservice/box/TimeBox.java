/*
 * Talks to the MCU about time. It sends a wake-up delay in seconds, writes the RTC as seven bytes
 * built from a formatted date, and asks for the RTC time, turning the MCU's seven-byte reply back
 * into epoch milliseconds for waiting callbacks. On first use the singleton registers itself with
 * McuMailBoxes for main id 0xE2, so replies flow through onReceive, onTimeCommandBack and
 * processGetMcuTimeBack. Requests and replies are paired only through the shared callback list: a
 * reply goes to every callback queued so far, and each one is then removed.
 */
package com.smart.libmcuservice.box;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandWithData;
import com.smart.libmcuservice.utils.FLog;
import com.smart.libmcuservice.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeBox extends BaseBox {

    private static final String TAG = TimeBox.class.getSimpleName();

    /**
     * Wake-up alarm commands use a main id that this box does not register for, so setStartUpAlarm
     * gets no reply handled here.
     */
    private static final byte MAIN_BOOT = 0x19;

    private static final byte SUB_BOOT_SET = 0x01;

    private static final byte BOOT_TIME_DATA_LENGTH = 4;

    private static final String DEFAULT_TIME_DATA_VALUE_STRING = "FFFFFFFF";

    private static final byte MAIN_MCU_COMMAND_TIME = (byte) 0xE2;

    private static final byte SUB_MCU_COMMAND_TIME_GET_RTC_TIME = (byte) 0x83;

    private static final byte SUB_MCU_COMMAND_TIME_GET_TIME_BACK = 0x03;

    private static final byte SUB_MCU_COMMAND_TIME_SET_RTC_TIME = (byte) 0x81;

    private static final int SET_TIME_DATA_LENGTH = 7; /* 年(2Byte) 月 日 时 分 秒 (各1Byte) */

    /**
     * Used both to format the RTC time that is sent and to parse the reply, so both sides split on
     * ':' with the same field order.
     */
    private static final String DATE_FORMAT = "yyyy:MM:dd:HH:mm:ss";

    private static final byte[] INTERESTING_MAIN_ID = new byte[]{MAIN_MCU_COMMAND_TIME};

    private CopyOnWriteArrayList<AbsTimeCallback> mAbsTimeCallbacks = new CopyOnWriteArrayList<AbsTimeCallback>();
    private static volatile TimeBox mInstance = null;

    public static TimeBox getInstance() {
        // The first call creates the instance and registers it, and later calls return that same
        // object.
        if (mInstance == null) {
            mInstance = new TimeBox();
            McuMailBoxes.getInstance().registerInterestingCommand(INTERESTING_MAIN_ID, mInstance);
        }
        return mInstance;
    }

    @Override
    public void onReceive(McuCommandBase mcuCommandData) {
        if (mcuCommandData.getMainId() == MAIN_MCU_COMMAND_TIME) {
            onTimeCommandBack(mcuCommandData);
        }
    }

    private void onTimeCommandBack(McuCommandBase cmd) {
        // Only sub id 0x03 is acted on, and any other sub id under main id 0xE2 is dropped without
        // effect.
        switch (cmd.getSubId()) {
            case SUB_MCU_COMMAND_TIME_GET_TIME_BACK:
                processGetMcuTimeBack(cmd.getBufferData());
                break;
        }
    }

    /**
     * 设置MCU定时启动时间
     * 数据为4个byte, 由秒数转换为16进制字符串后补齐至4个byte; 小于等于0时发送 "FFFFFFFF"
     *
     * @param startUpTime 系统开机时间 (单位 秒)
     */
    public void setStartUpAlarm(int startUpTime) {
        FLog.i(TAG, "System startup after: " + startUpTime + " seconds");
        // Non-positive delays send the fixed default string; otherwise 300 seconds, for example,
        // becomes the hex string "12c" before it is turned into bytes and fitted to four.
        String timeHexString = startUpTime <= 0 ? DEFAULT_TIME_DATA_VALUE_STRING : Integer.toHexString(startUpTime);
        byte[] dataByteArray = Utils.autoCompleteTheByteArray(Utils.hexStringToByteArray(timeHexString), BOOT_TIME_DATA_LENGTH);
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandWithData(MAIN_BOOT, SUB_BOOT_SET, dataByteArray));
    }

    /**
     * 获取设备Mcu时间
     */
    private void processGetMcuTimeBack(byte[] bufferData) {
        FLog.d(TAG, "processGetMcuTimeBack");
        SimpleDateFormat pFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        int timeIndex = 0;
        // The year takes two bytes, high byte first, so 0x07 and 0xE8 give 7 * 256 + 232 = 2024;
        // the buffer must hold at least seven bytes.
        int year = (bufferData[timeIndex++] & 0xff) * 0x100 + (bufferData[timeIndex++] & 0xff);
        int month = bufferData[timeIndex++] & 0xff;
        int day = bufferData[timeIndex++] & 0xff;
        int hour = bufferData[timeIndex++] & 0xff;
        int minute = bufferData[timeIndex++] & 0xff;
        int second = bufferData[timeIndex++] & 0xff;
        // Fields are joined without zero padding, as in "2024:3:5:9:7:0", and SimpleDateFormat
        // still parses these because each numeric field ends at a ':'.
        String timeMcu = year + ":" + month + ":" + day + ":" + hour + ":" + minute + ":" + second;
        FLog.d(TAG, timeMcu);
        try {
            // The fields are read as wall-clock time in the default time zone and then turned into
            // epoch milliseconds.
            Date pDate = pFormat.parse(timeMcu);
            processRTCCallback(pDate.getTime());
        } catch (ParseException e) {
            // When parsing fails no callback runs, and the queued callbacks stay in the list for
            // the next reply.
            FLog.e(TAG, "ParseException", e);
        }
    }

    /**
     * Mcu RTC时间设置
     */
    public void setRTCTime(long RTCTimeMills) {
        SimpleDateFormat pFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        // Formatting uses the default time zone and zero-pads every field, giving text such as
        // "2024:03:05:09:07:00".
        String RTCTimeString = pFormat.format(new Date(RTCTimeMills));
        FLog.v(TAG, "Set RTC Time String:" + RTCTimeString);
        postSetTimeBuffer(RTCTimeString);
    }

    /**
     * 读取Mcu RTC时间
     */
    public void postGetRTCTime(AbsTimeCallback timeCallback) {
        // The callback hears the next reply once and is then dropped; asking again before that
        // reply does not add it a second time.
        mAbsTimeCallbacks.addIfAbsent(timeCallback);
        // The request goes out with sub id 0x83 and a single data byte, but the answer is matched
        // under sub id 0x03.
        McuMailBoxes.getInstance().sendCommandToMcu(
                new McuCommandWithData(MAIN_MCU_COMMAND_TIME, SUB_MCU_COMMAND_TIME_GET_RTC_TIME,
                        new byte[]{0x01}));
    }

    /**
     * 处理Mcu RTC 时间设置
     *
     * @param timeString 要设置的时间字符串 格式 "yyyy:MM:dd:HH:mm:ss"
     */
    private void postSetTimeBuffer(String timeString) {
        String[] timeArray = timeString.split(":");
        byte[] timeBuffer = new byte[SET_TIME_DATA_LENGTH];
        // Year 2024 (0x07E8) is split high byte first into 0x07 and 0xE8, which is the same layout
        // processGetMcuTimeBack reads.
        timeBuffer[0] = (byte) ((Integer.parseInt(timeArray[0]) >>> 8) & 0xFF);
        timeBuffer[1] = (byte) (Integer.parseInt(timeArray[0]) & 0xFF);
        // i walks buffer slots 2 to 6 while j walks string fields 1 to 5, so month, day, hour,
        // minute and second take one byte each.
        for (int i = 2, j = 1; i < SET_TIME_DATA_LENGTH; i++, j++) {
            timeBuffer[i] = (byte) (Integer.parseInt(timeArray[j]) & 0xFF);
        }
        McuMailBoxes.getInstance().sendCommandToMcu(
                new McuCommandWithData(MAIN_MCU_COMMAND_TIME, SUB_MCU_COMMAND_TIME_SET_RTC_TIME, timeBuffer));
    }

    private void processRTCCallback(long RTCTime) {
        // CopyOnWriteArrayList iterates a snapshot, so removing each callback inside the loop is
        // allowed, and a callback added meanwhile waits for the next reply.
        for (AbsTimeCallback timeCallback : mAbsTimeCallbacks) {
            timeCallback.onGetRTCTime(RTCTime);
            mAbsTimeCallbacks.remove(timeCallback);
        }
    }

    public interface AbsTimeCallback {
        void onGetRTCTime(long time);
    }

}
