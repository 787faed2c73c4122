/*
 * Relays serial-port data between the MCU and registered listeners. Commands that reach onReceive
 * are forwarded raw to every listener. The two send methods wrap caller bytes in an RS-232 or
 * single HID command and pass it to McuMailBoxes. getInstance registers no main id with
 * McuMailBoxes.
 */
package com.smart.libmcuservice.box;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandRs232;
import com.smart.libmcuservice.data.command.McuCommandSingleHid;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  串口发过来的数据
 */
public class RS232Box extends BaseBox {
    private static final String TAG = RS232Box.class.getSimpleName();
    private static volatile RS232Box mInstance;

    private static final byte MAIN_RS232_DEFAULT = 0x00;
    /**
     * Copy-on-write, so listeners may unregister while onReceive is iterating.
     */
    private CopyOnWriteArrayList<AbsRS232DataCallback> mAbsRS232DataCallbacks = new CopyOnWriteArrayList<>();

    public static RS232Box getInstance() {
        if (mInstance == null) {
            mInstance = new RS232Box();
        }
        return mInstance;
    }

    @Override
    public void onReceive(McuCommandBase mcuCommandData) {
        // Main id 0x00 is tagged TYPE_1 and any other main id TYPE_2. With no listeners
        // registered, the data is dropped.
        for (AbsRS232DataCallback rs232DataCallback : mAbsRS232DataCallbacks) {
            rs232DataCallback.onRS232DataReceive(mcuCommandData.getBufferData(),
                    mcuCommandData.getMainId() == MAIN_RS232_DEFAULT ? RS232Type.TYPE_1 : RS232Type.TYPE_2);
        }
    }

    // 发送数据 给串口
    public void sendRS232Data(byte[] data, RS232Type type) {
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandRs232(data, type));
    }

    public void sendSingleHidReport(byte[] report) {
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandSingleHid(report));
    }

    public interface AbsRS232DataCallback {
        void onRS232DataReceive(byte[] data, RS232Type type);
    }

    public void registerRS232DataListener(AbsRS232DataCallback rs232DataCallback) {
        mAbsRS232DataCallbacks.add(rs232DataCallback);
    }

    public void unRegisterRS232DataListener(AbsRS232DataCallback rs232DataCallback) {
        mAbsRS232DataCallbacks.remove(rs232DataCallback);
    }

    /**
     * Only two ports are told apart; onReceive maps main id 0x00 to the first and all others to
     * the second.
     */
    public enum RS232Type {
        TYPE_1,
        TYPE_2
    }
}
