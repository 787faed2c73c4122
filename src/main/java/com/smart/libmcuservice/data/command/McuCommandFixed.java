/*
 * Fixed commands have type COMMON like McuCommandWithData, so sendCommandToMcu tells them apart by
 * class and reads getSingleData. The two-argument form sends DEFAULT_COMMAND_VALUE.
 */
package com.smart.libmcuservice.data.command;

import com.smart.libmcuservice.data.McuCommandList;

/**
 * 固定长度命令: one data byte, sent through Utils.createByteBufferWithFixedData.
 */
public class McuCommandFixed extends McuCommandBase {

    public McuCommandFixed(byte mainId, byte subId) {
        this(mainId, subId, McuCommandList.DEFAULT_COMMAND_VALUE);
    }

    public McuCommandFixed(byte mainId, byte subId, byte data) {
        super(McuCommandList.CommandType.COMMON, mainId, subId, data);
    }
}
