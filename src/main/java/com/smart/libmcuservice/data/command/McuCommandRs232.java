/*
 * Outgoing serial data for one of two ports. Any type but TYPE_1, null included, maps to 0x01, and
 * the sub id is the default value. The data goes out through createByteBufferWithData.
 */
package com.smart.libmcuservice.data.command;

import com.smart.libmcuservice.box.RS232Box;
import com.smart.libmcuservice.data.McuCommandList;

/**
 * 串口数据: main id 0x00 for the first port (TYPE_1), 0x01 for the second (TYPE_2).
 */
public class McuCommandRs232 extends McuCommandBase {
    private static final byte MAIN_RS232_1 = (byte) 0x00;
    private static final byte MAIN_RS232_2 = (byte) 0x01;

    public McuCommandRs232(byte[] data, RS232Box.RS232Type type) {
        super(McuCommandList.CommandType.RS232, type == RS232Box.RS232Type.TYPE_1 ? MAIN_RS232_1 : MAIN_RS232_2,
                McuCommandList.DEFAULT_COMMAND_VALUE, data);
    }
}
