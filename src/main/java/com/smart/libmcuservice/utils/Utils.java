/*
 * Static helpers for the MCU link. They turn a received type, main id, sub id and payload into an
 * McuCommandBase, unwrapping the length-prefixed payload of remote commands. They build outgoing
 * fixed-size ByteBuffer frames of head, main and sub bytes and payload, with a modulo-256 sum in
 * all but the MAC builder. They also format bytes as hex text for logs and convert between byte
 * pairs, ints and hex strings. Screen rectangles are mapped to touch-frame coordinates in 0..32767
 * and back through a scale factor rounded to three decimals. The class keeps no state between
 * calls.
 */
package com.smart.libmcuservice.utils;

import android.graphics.Rect;
import android.util.Log;

import com.smart.libmcuservice.data.IMcuConstants;
import com.smart.libmcuservice.data.McuCommandList;
import com.smart.libmcuservice.data.command.McuCommandBase;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Utils
 *
 * Utility tool type
 */

public final class Utils {
    private static final String TAG = "Utils";

    /**
     * Private, so the class is only used through its static methods.
     */
    private Utils(){}

    /*
    * Convert byte array to MCUCommandBase
    * */
    public static McuCommandBase parseMcuCommand(byte cmdType, byte mainId, byte subId, byte[] buffer) {
        McuCommandBase mcuCommand;
        byte[] dataBuffer;
        // cmdType is used as an ordinal into CommandType.values(), so it must lie between 0 and
        // the enum size minus one; any other value throws ArrayIndexOutOfBoundsException.
        if (McuCommandList.CommandType.values()[cmdType] == McuCommandList.CommandType.REMOTE) {
            FLog.v(TAG, "<remote original data> " + Utils.changeByteArrayToString(buffer));
            // Remote commands carry a length byte and an offset payload; only the extracted
            // payload is passed on, while the last byte given to McuCommandBase still comes from
            // the raw buffer.
            dataBuffer = parseRemoteData(mainId, subId, buffer);
            mcuCommand = new McuCommandBase(McuCommandList.CommandType.values()[cmdType],
                    mainId, subId, dataBuffer[0], dataBuffer, buffer[buffer.length - 1]);
        } else {
            // For other types an absent or empty buffer becomes a one-byte {0} payload with zero
            // first and last bytes, so McuCommandBase always receives a non-empty array here.
            if (buffer == null || buffer.length <= 0) {
                mcuCommand = new McuCommandBase(McuCommandList.CommandType.values()[cmdType],
                        mainId, subId, (byte) 0, new byte[]{0}, (byte) 0);
            } else {
                // The whole buffer is passed unchanged, and its first and last bytes are passed
                // separately as well; for example, {0x05, 0x10, 0x20} gives 0x05 and 0x20.
                mcuCommand = new McuCommandBase(McuCommandList.CommandType.values()[cmdType],
                        mainId, subId, buffer[0], buffer, buffer[buffer.length - 1]);
            }
        }

        return mcuCommand;
    }

    /**
     * Layout of a remote payload: byte 0 holds the data length and data starts at byte 2, so byte
     * 1 is not copied.
     */
    private static final int REMOTE_DATA_LENGTH_POSITION = 0;
    private static final int REMOTE_FIRST_DATA_POSITION = 2;
    /**
     * Copies buffer[2 .. 2+len), where len is buffer[0]; for example, {3, x, 0xA1, 0xA2, 0xA3, s}
     * yields {0xA1, 0xA2, 0xA3}. If the buffer is shorter than 2+len, Arrays.copyOfRange pads the
     * result with zero bytes.
     */
    private static byte[] parseRemoteData(byte mainId, byte subId, byte[] buffer) {
        byte[] dataBuffer;
        int buffLen = buffer[REMOTE_DATA_LENGTH_POSITION];
        // A zero length yields {0} rather than an empty array, the same placeholder used for empty
        // non-remote buffers.
        if (buffLen == 0) {
            dataBuffer = new byte[]{0};
        } else {
            dataBuffer = Arrays.copyOfRange(buffer, REMOTE_FIRST_DATA_POSITION,
                    buffLen + REMOTE_FIRST_DATA_POSITION);
        }

        return dataBuffer;
    }

    /**
     * Construct a packet without data
     * @param pMain  MAIN
     * @param pSub   SUB
     * @return ByteBuffer
     */
    public static ByteBuffer createByteBuffer(byte pMain ,byte pSub) {
        // A zero data byte keeps the frame layout identical to the fixed-data form.
        return createByteBufferWithFixedData(pMain, pSub, (byte) 0x00);
    }

    /**
     *
     * @param pMain         MAIN
     * @param pSub          SUB
     * @param pData         fixed data
     * @return ByteBuffer
     */
    public static ByteBuffer createByteBufferWithFixedData(byte pMain, byte pSub, byte pData) {
        // Sum of the three bytes taken as unsigned values, kept to its low 8 bits; for example,
        // 0x81 + 0x02 + 0x90 = 0x113 gives 0x13. Unlike getCheckSum, the message head is not
        // included.
        int checkSum = (pMain & 0X000000FF) + (pSub & 0X000000FF) + (pData & 0X000000FF);
        checkSum = checkSum & 0xff;

        // 64-byte frame of head, main, sub, data, sum and tail, followed by zeros; the returned
        // buffer's position is left just after the tail, not rewound.
        ByteBuffer dataBuffer = ByteBuffer.allocate(64);
        dataBuffer.put(IMcuConstants.MESSAGE_HEAD);
        dataBuffer.put(pMain).put(pSub).put(pData).put((byte) checkSum);

        dataBuffer.put(IMcuConstants.MESSAGE_TAIL);

        return dataBuffer;
    }


    /**
     *
     * @param mainCommand     MAIN
     * @param subCommand      SUB
     * @param data            other data
     * @return                ByteBuffer
     */
    public static ByteBuffer createByteBufferWithData(byte mainCommand, byte subCommand, byte[] data){
        // A null payload is treated as empty, giving a frame whose length byte is 0.
        data = data != null ? data : new byte[]{};

        ByteBuffer byteBuffer = ByteBuffer.allocate(64);
        byteBuffer.put(IMcuConstants.MESSAGE_HEAD);
        byteBuffer.put(mainCommand);
        byteBuffer.put(subCommand);

        // Length byte; a payload larger than the room left in the 64-byte buffer throws
        // BufferOverflowException on the put below.
        byteBuffer.put((byte) (data.length & 0Xff));


        // Fixed zero byte between the length and the payload; it is part of the layout and adds
        // nothing to the sum.
        byteBuffer.put((byte) 0);

        if (data.length > 0) {
            byteBuffer.put(data);
        }

        // The absolute put at index 63 stores the sum of bytes 0..62 and does not move the
        // position, which stays just after the payload. The head is included in the sum and the
        // zero padding adds nothing; if bytes 0..62 add up to 600, index 63 gets 600 % 256 = 88
        // (0x58).
        byteBuffer.put(byteBuffer.capacity() - 1, Utils.getCheckSum(byteBuffer, byteBuffer.capacity() - 1));
        return byteBuffer;
    }

    /**
     * Unlike the other builders there is no length byte and no sum: the MAC bytes follow the main
     * and sub bytes directly, and the rest of the 64 bytes stay zero.
     */
    public static ByteBuffer createSetMacByteBuffer(byte mainCommand, byte subCommand, byte[] macData) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(64);
        byteBuffer.put(IMcuConstants.MESSAGE_HEAD);
        byteBuffer.put(mainCommand);
        byteBuffer.put(subCommand);

        for (byte aMacData : macData) {
            byteBuffer.put(aMacData);
        }

        return byteBuffer;
    }

    /**
     * Calculate the checkSum value of the specified ByteBuffer packaging
     * @param byteBuffer    ByteBuffer
     * @param maxIndex      the end position
     * @return byte
     */
    public static byte getCheckSum(ByteBuffer byteBuffer, int maxIndex) {
        int checkSumInt = 0;

        // Adds the bytes at absolute indices 0..maxIndex-1 as unsigned values, ignoring the
        // buffer's position; for example, bytes 0xFF and 0x02 give 257 % 256 = 1.
        for(int i = 0; i < maxIndex; i++){
            checkSumInt += Utils.changeByteToInt(byteBuffer.get(i));
        }

        // The modulo already brings the sum into 0..255; the mask below only prepares it for the
        // byte cast.
        checkSumInt = checkSumInt % 256;

        return (byte) (checkSumInt & 0XFF);
    }


    /**
     * Input three parameters, return MCU Command format ByteBuffer Object
     * @param mainCommand       MAIN
     * @param subCommand        SUB
     * @param valueByte         Value
     * @return                  ByteBuffer
     */
    public static ByteBuffer createRemoteCommand(byte mainCommand, byte subCommand, byte[] valueByte) {
        // 59-byte frame starting with the fixed byte 0xAA instead of MESSAGE_HEAD, then main, sub,
        // length, a zero byte and the value bytes. The sum of bytes 0..57 is stored at index 58.
        ByteBuffer byteBuffer = ByteBuffer.allocate(59);

        byteBuffer.put((byte) 0xaa);
        byteBuffer.put(mainCommand);
        byteBuffer.put(subCommand);
        byteBuffer.put((byte) (valueByte.length & 0Xff));
        byteBuffer.put((byte) 0);
        byteBuffer.put(valueByte);

        byteBuffer.put(byteBuffer.capacity() - 1, getCheckSum(byteBuffer, byteBuffer.capacity() - 1));
        return byteBuffer;
    }

    // String Conversion =================================================================

    public static String changeByteArrayToString(byte[] data){
        String hex;
        StringBuilder stringBuilder = new StringBuilder();
        // Each byte becomes "0x", two hex digits and a space. The final toUpperCase also turns the
        // prefix into "0X", so {0x0A, 0xFF} gives "0X0A 0XFF ".
        for (byte dataByte : data) {
            hex = Integer.toHexString(dataByte & 0xFF);
            stringBuilder.append("0x");
            if (hex.length() == 1) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hex).append(" ");
        }
        return stringBuilder.toString().toUpperCase();
    }

    public static String changeByteBufferToString(ByteBuffer buffer){
        String hex;
        StringBuilder sb = new StringBuilder();
        // Walks the whole capacity with absolute gets, so position and limit have no effect and
        // the zero padding of a frame is printed too.
        int len = buffer.capacity();

        for (int i = 0; i < len; ++i) {
            hex = Integer.toHexString(buffer.get(i) & 0xFF);
            sb.append("0x");
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex).append(" ");
        }

        return sb.toString().toUpperCase();
    }

    /**
     * Convert two Byte data into integers
     * @param pHighData     high Byte
     * @param pLowData      low Byte
     * @return int          result
     */
    public static int changeHighLowBitToInt(byte pHighData, byte pLowData) {
        // The high byte keeps its sign while the low byte is taken unsigned: (0x01, 0xF4) gives
        // 256 + 244 = 500, but (0xFF, 0x00) gives -256.
        return (pHighData << 8) + (pLowData & 0XFF);
    }

    /**
     * convert one Byte to Int type
     * @param pData         Byte
     * @return int          result
     */
    public static int changeByteToInt(byte pData) {
        // The mask removes sign extension, so (byte) 0xF0 gives 240 instead of -16.
        return pData & 0XFF;
    }

    /*
     * convert Byte to String type
     * */
    public static String changeByteToHexString(byte data) {
        String hex;
        StringBuilder stringBuilder = new StringBuilder();

        // Same format as one element of changeByteArrayToString, trailing space included: 0x5
        // gives "0X05 ".
        hex =  Integer.toHexString(data & 0xFF);
        stringBuilder.append("0x");
        if (hex.length() == 1) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hex).append(" ");

        return stringBuilder.toString().toUpperCase();
    }

    public static String changeByteToString(byte pByte) {
        StringBuilder stringBuilder = new StringBuilder();
        // Bare two-digit uppercase hex with no prefix or space: 0x5 gives "05".
        String backString  =  Integer.toHexString(pByte & 0xFF).toUpperCase();
        if (backString.length() == 1) {
            stringBuilder.append("0");
        }
        stringBuilder.append(backString);
        return stringBuilder.toString();
    }

    /**
     *
     * @param pLength   byte array length
     * @param pValue    value
     * @return byte[]   byte array result
     */
    public static byte[] changeIntToByteArrays(int pLength, int pValue) {
        byte[] data = null;
        // Non-positive lengths return null. Length 2 gives the lowest 16 bits big-endian, e.g. 500
        // gives {0x01, 0xF4}. Any other length stores only the low byte in data[0] and leaves the
        // remaining bytes zero.
        if(pLength <= 0) {
            return null;
        } else {
            data = new byte[pLength];
            if(pLength == 2) {
                data[0] = (byte) ((pValue >>> 8) & 0XFF);
                data[1] = (byte) (pValue & 0XFF);
            } else {
                data[0] = (byte) (pValue & 0XFF);
            }
        }
        return data;
    }

    /**
     * Convert a string in hexadecimal format to the corresponding byte array
     *
     * @param pHexString string in hexadecimal format
     * @return byte[]
     */
    public static byte[] hexStringToByteArray(String pHexString) {
        pHexString = pHexString.toUpperCase();

        // Uppercasing lets lowercase input match the digit table. An odd length gets a leading 0,
        // so "ABC" is read as "0ABC" and gives {0x0A, 0xBC}.
        if (pHexString.length() % 2 == 1) {
            pHexString = "0" + pHexString;
        }

        int length = pHexString.length() / 2;
        char[] hexChars = pHexString.toCharArray();
        byte[] d = new byte[length];

        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // & binds tighter than |, so the mask applies to the low digit only, while the high
            // digit is shifted into bits 4 to 7.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]) & 0XFF);
        }
        return d;
    }

    private static byte charToByte(char c) {
        // The position in the digit table is the nibble value; characters outside 0-9 and A-F give
        // -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * If the byte array length is less than pDataLength, automatically complete 0
     * @param pBytes            original byte array
     * @param pDataLength       data length
     * @return byte[]           complete array
     */
    public static byte[] autoCompleteTheByteArray(byte[] pBytes, int pDataLength) {
        int length = pBytes.length;
        byte[] tempByteArray = new byte[pDataLength];
        int rest;
        // Left-pads with zeros: {0x12, 0x34} with pDataLength 4 gives {0, 0, 0x12, 0x34}. When the
        // input is already at least pDataLength long, the same array instance is returned,
        // untruncated.
        if( length < pDataLength ){
            rest = pDataLength - length;
            for(int i = 0; i < rest; i++){
                tempByteArray[i] = 0x00;
            }

            for(int j = rest; j < pDataLength; j++){
                tempByteArray[j] = pBytes[j - rest];
            }

        } else {
            tempByteArray = pBytes;
        }
        return tempByteArray;
    }

    public static void printHexString(byte[] b) {
        String hex = null;
        StringBuilder hexString = new StringBuilder();
        // Builds lowercase hex with no separators and logs it at verbose level; hex stays null
        // only for an empty array, so nothing is logged then.
        for (int i = 0; i < b.length; i++) {
            hex = Integer.toHexString(b[i] & 0xFF);
            if(hex.length() == 1){
                hex = '0' + hex;
            }
            hexString.append(hex);
        }

        if(hex != null){
            Log.v(TAG, hexString.toString());
        }
    }

    //===============================================================================================
    //Handle old touch version information data, convert byte[] to String
    public static String parseOldTypeTouchVersion(McuCommandBase cmd){

        // Bytes from index 6 onward are appended as characters, followed by ",", the hex of bytes
        // 4 and 5, "-" and the hex of bytes 2 and 3. For example, {_, _, 0x01, 0x02, 0x03, 0x04,
        // 'V', '1'} gives "V1,0304-0102".
        StringBuilder backString = new StringBuilder();
        byte[] buffer = cmd.getBufferData();
        int length = buffer.length;
        if(length > 6){
            for(int i = 6; i < length; i ++){
                backString.append((char) buffer[i]);
            }

            FLog.v(TAG, "backString=" + backString);
        }

        // The fixed indices below need at least six bytes in the buffer, even when the text part
        // is empty.
        backString.append(",");
        backString.append(Utils.changeByteToString(buffer[4]));
        backString.append(Utils.changeByteToString(buffer[5]));
        backString.append("-");
        backString.append(Utils.changeByteToString(buffer[2]));
        backString.append(Utils.changeByteToString(buffer[3]));


        return backString.toString();
    }

    /**
     * Largest coordinate of the touch frame; screen pixels are scaled into 0..32767.
     */
    public static final int TOUCH_FRAME_MAX_COORDINATE = 32767;

    /**
     * The result holds left, top, right and bottom in touch-frame units; x values are scaled by
     * screenWidth and y values by screenHeight.
     */
    public static int[] convertNoTouchAreaToIntArray(Rect rect, int screenWidth, int screenHeight) {
        int[] area = new int[4];
        area[0] = convertToTouchFrameCoordinate(rect.left, screenWidth);
        area[1] = convertToTouchFrameCoordinate(rect.top, screenHeight);
        area[2] = convertToTouchFrameCoordinate(rect.right, screenWidth);
        area[3] = convertToTouchFrameCoordinate(rect.bottom, screenHeight);

        return area;
    }

    /**
     * Reverse mapping of convertNoTouchAreaToIntArray; area needs at least four entries in the
     * same left, top, right, bottom order.
     */
    public static Rect convertDisplayAreaToRect(int[] area, int screenWidth, int screenHeight) {
        Rect rect = new Rect();
        rect.left = convertToDisplayAreaCoordinate(area[0], screenWidth);
        rect.top = convertToDisplayAreaCoordinate(area[1], screenHeight);
        rect.right = convertToDisplayAreaCoordinate(area[2], screenWidth);
        rect.bottom = convertToDisplayAreaCoordinate(area[3], screenHeight);

        return rect;
    }

    private static int convertToTouchFrameCoordinate(int pValue, int pBase) {
        int value;
        // rate is 32767 / pBase rounded to three decimals. For a 1920-pixel width it is 17.066, so
        // x = 960 maps to (int) 16383.36 = 16383. The result is then clamped to 0..32767, so
        // off-screen edges are pinned to the frame border.
        double rate = accurateDiv(TOUCH_FRAME_MAX_COORDINATE, pBase, 3);
        value = (int) (pValue * rate);

        if (value > Utils.TOUCH_FRAME_MAX_COORDINATE) {
            value = Utils.TOUCH_FRAME_MAX_COORDINATE;
        }

        if (value < 0) {
            value = 0;
        }

        return value;
    }

    private static int convertToDisplayAreaCoordinate(int pValue, int pBase) {
        int value;
        // Divides by the same rounded rate without clamping; 16383 / 17.066 truncates to 959, so a
        // round trip can come back one pixel lower.
        double rate = accurateDiv(TOUCH_FRAME_MAX_COORDINATE, pBase, 3);
        value = (int) (pValue / rate);

        return value;
    }

    /**
     * Provides (relatively) accurate division operations. When making divisions
     * between two values, the scale parameter can specify how many digits
     * to keep after the decimal point.
     * @param   v1  Dividend
     * @param   v2  divisor
     * @param   scale   How many digits to keep after the decimal point
     * @return  Return the result of dividing the two parameters
     */
    private static double accurateDiv(double v1, double v2, int scale){
        if(scale < 0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString gives each operand in decimal form, so BigDecimal does not carry binary
        // rounding noise. The quotient is rounded half-up to scale digits, and a zero divisor
        // throws ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


}
