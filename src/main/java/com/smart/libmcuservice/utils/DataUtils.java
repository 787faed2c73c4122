/*
 * Formats bytes as two-digit uppercase hex for logging; masking with 0xFF maps negative bytes to
 * 0..255, and the final uppercasing also turns the prefix into "0X", e.g. (byte)-1 gives "0XFF"
 * and 0x05 gives "0X05".
 */
package com.smart.libmcuservice.utils;

public class DataUtils {

    public static String byteToHexString(byte data) {
        StringBuilder sb = new StringBuilder();

        String hex = Integer.toHexString(data & 0xFF);
        sb.append("0x");
        if(hex.length() == 1){
            sb.append("0");
        }
        sb.append(hex);

        return sb.toString().toUpperCase();
    }

    /**
     * Each byte gets the same format plus a trailing space, so {0x01, 0x0A} gives "0X01 0X0A " and
     * an empty array gives an empty string.
     */
    public static String byteArrayToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();

        for(byte temp : data){
            String hex = Integer.toHexString(temp & 0xFF);
            sb.append("0x");
            if(hex.length() == 1){
                sb.append("0");
            }
            sb.append(hex).append(" ");
        }

        return sb.toString().toUpperCase();
    }
}
