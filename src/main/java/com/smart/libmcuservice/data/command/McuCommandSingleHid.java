/*
 * Wraps a report as a SMART_SINGLE_HID command on main id 0x02 with the default sub id;
 * sendCommandToMcu frames it like any data command.
 */
package com.smart.libmcuservice.data.command;

import com.smart.libmcuservice.data.McuCommandList;

/**
 * 单独 HID 报告, sent on a main id of its own.
 */
public class McuCommandSingleHid extends McuCommandBase {
    private static final byte MAIN_SINGLE_HID = (byte) 0x02;

    public McuCommandSingleHid(byte[] report) {
        super(McuCommandList.CommandType.SMART_SINGLE_HID, MAIN_SINGLE_HID, McuCommandList.DEFAULT_COMMAND_VALUE, report);
    }
}
