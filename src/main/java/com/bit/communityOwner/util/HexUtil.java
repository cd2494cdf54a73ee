/*
 * Converts between bytes, hex text and binary text, and computes an additive checksum over
 * hex-encoded bytes. bytesToStr produces lowercase hex, while binary2HexString produces uppercase.
 */
package com.bit.communityOwner.util;

/**
 * 十六进制与字节、二进制字符串之间的转换，以及门禁/电梯指令的校验和
 */
public class HexUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字节转小写十六进制，例如 {0x4B, 0x55} 得到 "4b55"；门禁回复按小写前缀比较
     */
    public static String bytesToStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops sign extension: (byte)0xAB is -85, and (-85 >> 4) &
            // 0x0F is 0xA, so the byte gives "ab".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 十六进制转字节，大小写均可，空格忽略；奇数长度时前面补0
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        hex = hex.replace(" ", "");
        if (hex.length() % 2 == 1) {
            // For example, "abc" becomes "0abc", giving {0x0a, (byte)0xbc}.
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // parseInt throws NumberFormatException on any non-hex character; values above 0x7f
            // wrap to negative bytes.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /**
     * 与 hexToBytes 相同，指令拼接处使用
     */
    public static byte[] strTobyte(String hex) {
        return hexToBytes(hex);
    }

    /**
     * 校验和：十六进制串按字节累加，取低8位，两位小写十六进制，例如 "5A000000000000" 得到 "5a"
     */
    public static String getCheckSUMByte(String hex) {
        int sum = 0;
        for (byte b : hexToBytes(hex)) {
            sum += b & 0xFF;
        }
        // Casting to byte keeps the low 8 bits: "ff01" sums to 256 and gives "00".
        return bytesToStr(new byte[]{(byte) sum});
    }

    public static int parseHex2Int(String hex) {
        // Throws NumberFormatException on non-hex text; "ff" gives 255.
        return Integer.parseInt(hex, 16);
    }

    public static byte[] getMergeBytes(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /**
     * 十六进制转二进制串，每个十六进制位4位，例如 "18" 得到 "00011000"
     */
    public static String hexString2binaryString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            // Left-pads each digit to four bits, because toBinaryString drops leading zeros (1
            // gives "1").
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }

    /**
     * 二进制串转大写十六进制，每4位一个十六进制位，例如 "00011000" 得到 "18"
     */
    public static String binary2HexString(String binary) {
        StringBuilder sb = new StringBuilder();
        // Only full groups of four are read and leftover bits at the end are ignored, so
        // "000110001" gives "18".
        for (int i = 0; i + 4 <= binary.length(); i += 4) {
            sb.append(Integer.toHexString(Integer.parseInt(binary.substring(i, i + 4), 2)).toUpperCase());
        }
        return sb.toString();
    }
}
