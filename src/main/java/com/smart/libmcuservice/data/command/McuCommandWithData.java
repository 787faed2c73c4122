/*
 * A COMMON command carrying a byte array; since it is not McuCommandFixed, sendCommandToMcu frames
 * its whole buffer as data.
 */
package com.smart.libmcuservice.data.command;

import com.smart.libmcuservice.data.McuCommandList;

/**
 * 带数据命令, sent through Utils.createByteBufferWithData.
 */
public class McuCommandWithData extends McuCommandBase {

    public McuCommandWithData(byte mainId, byte subId, byte[] data) {
        super(McuCommandList.CommandType.COMMON, mainId, subId, data);
    }
}
