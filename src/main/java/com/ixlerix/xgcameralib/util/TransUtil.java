package com.ixlerix.xgcameralib.util;

/**
 * Reads the first four bytes as a little-endian int, e.g. {1, 0, 0, 0} gives 1.
 */
public class TransUtil {
    /**
     * 4字节转int，低位在前（与XGFaceDetect.intToBytes一致）
     */
    public static int byteArrayToInt(byte[] b) {
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }
}
