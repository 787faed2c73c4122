/*
 * Holds one MCU command as a type, a main and sub ID, a single data byte, a byte buffer and a last
 * byte, and formats it as hex for logs. Every constructor chains into the six-argument one, so at
 * construction singleData and last are filled from the buffer, or the buffer from singleData; the
 * setters each change one field and keep no such link.
 */
package com.smart.libmcuservice.data.command;

import com.smart.libmcuservice.data.McuCommandList;
import com.smart.libmcuservice.utils.DataUtils;

/**
 * MCU 命令实体
 */
public class McuCommandBase {

    private McuCommandList.CommandType type;
    private Byte mainId;
    private Byte subId;
    private Byte singleData;
    private byte[] bufferData;
    private Byte last;

    /**
     * An empty or null buffer becomes {0x00} with singleData 0x00; otherwise singleData is
     * buffer[0] and the five-argument constructor takes last from the final byte, e.g. {0x01,
     * 0x02} gives singleData 0x01 and last 0x02.
     */
    public McuCommandBase(McuCommandList.CommandType type, Byte mainId, Byte subId, byte[] bufferData) {
        this(type, mainId, subId,
                bufferDataNotEmpty(bufferData) ? bufferData[0] : McuCommandList.DEFAULT_COMMAND_VALUE,
                bufferDataNotEmpty(bufferData) ? bufferData : new byte[]{McuCommandList.DEFAULT_COMMAND_VALUE});
    }

    /**
     * Wraps singleData as a one-byte buffer and reuses it as last; singleData is unboxed here, so
     * it must not be null.
     */
    public McuCommandBase(McuCommandList.CommandType type, Byte mainId, Byte subId, Byte singleData) {
        this(type, mainId, subId, singleData, new byte[]{singleData}, singleData);
    }

    public McuCommandBase(McuCommandList.CommandType type, Byte mainId, Byte subId, Byte singleData, byte[] bufferData) {
        this(type, mainId, subId, singleData, bufferData,
                bufferDataNotEmpty(bufferData) ? bufferData[bufferData.length - 1] : McuCommandList.DEFAULT_COMMAND_VALUE);
    }

    public McuCommandBase(McuCommandList.CommandType type, Byte mainId, Byte subId, Byte singleData, byte[] bufferData, Byte last) {
        this.type = type;
        this.mainId = mainId;
        this.subId = subId;
        this.singleData = singleData;
        this.bufferData = bufferData;
        this.last = last;
    }

    private static boolean bufferDataNotEmpty(byte[] bufferData) {
        return null != bufferData && bufferData.length > 0;
    }

    @Override
    public String toString() {
        // A null buffer, reachable only through the five- or six-argument constructor or
        // setBufferData, is shown as singleData instead; mainId, subId and the shown byte are
        // unboxed for formatting.
        if (null == bufferData) {
            return "[ " + type.name() + " ]: " +
                    "[ " + DataUtils.byteToHexString(mainId) + "] " +
                    "[ " + DataUtils.byteToHexString(subId) + "] " +
                    "[  " + DataUtils.byteToHexString(singleData) + "]";
        } else {
            return "[ " + type.name() + " ]: " +
                    "[ " + DataUtils.byteToHexString(mainId) + "] " +
                    "[ " + DataUtils.byteToHexString(subId) + "] " +
                    "[ " + DataUtils.byteArrayToHexString(bufferData) + "]";
        }
    }

    public McuCommandList.CommandType getType() {
        return type;
    }

    public Byte getMainId() {
        return mainId;
    }

    public Byte getSubId() {
        return subId;
    }

    public Byte getSingleData() {
        return singleData;
    }

    public byte[] getBufferData() {
        return bufferData;
    }

    public Byte getLast() {
        return last;
    }

    public void setSingleData(Byte singleData) {
        this.singleData = singleData;
    }

    public void setBufferData(byte[] bufferData) {
        this.bufferData = bufferData;
    }

    public void setLast(Byte last) {
        this.last = last;
    }

}
