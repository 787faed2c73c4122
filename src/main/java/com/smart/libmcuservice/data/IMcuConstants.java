package com.smart.libmcuservice.data;

/**
 * Bytes that frame every MCU packet.
 */
public interface IMcuConstants {
    /* 包头: first byte of every packet except the remote one, which starts with 0xAA */
    byte MESSAGE_HEAD = (byte) 0xA5;
    /* 包尾: ends the fixed-data packet */
    byte MESSAGE_TAIL = (byte) 0x5A;
}
