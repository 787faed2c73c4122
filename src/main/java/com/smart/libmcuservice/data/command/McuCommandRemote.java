/*
 * Carries only main and sub ids with a null byte array; the remote frame's layout is left to
 * Utils.createRemoteCommand.
 */
package com.smart.libmcuservice.data.command;

import com.smart.libmcuservice.data.McuCommandList;

/**
 * 遥控命令, sent through Utils.createRemoteCommand.
 */
public class McuCommandRemote extends McuCommandBase {

    public McuCommandRemote(byte mainId, byte subId) {
        super(McuCommandList.CommandType.REMOTE, mainId, subId, (byte[]) null);
    }
}
