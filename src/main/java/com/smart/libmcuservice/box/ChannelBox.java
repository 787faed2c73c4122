/*
 * Switches the side USB port with one fixed-data command and ignores anything onReceive is given.
 */
package com.smart.libmcuservice.box;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.McuCommandList;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandFixed;

/**
 * 通道切换: switches the side USB to a video source. The MCU sends nothing back for it.
 */
public class ChannelBox extends BaseBox {
    private static volatile ChannelBox mInstance;

    public static ChannelBox getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelBox();
        }
        return mInstance;
    }

    @Override
    public void onReceive(McuCommandBase mcuCommandData) {
    }

    /**
     * @param source video source index, e.g. 13 Android, 12 OPS, 14 outside
     */
    public void setUsbToVideoSource(int source) {
        // The source is cast to a byte, so values outside -128..127 wrap: (byte) 300 becomes 44.
        // The send's result is discarded and no answer is awaited.
        McuMailBoxes.getInstance().sendCommandToMcu(
                new McuCommandFixed(McuCommandList.MAIN_SWITCH_USB, McuCommandList.SUB_SWITCH_USB_SIDE, (byte) source));
    }
}
