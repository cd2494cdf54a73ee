/*
 * Builds the checksum by hashing the UTF-8 bytes of the three strings joined in order and
 * hex-encoding the 20-byte digest through HexUtil.bytesToStr, giving 40 characters.
 */
package com.bit.communityOwner.util;

import java.security.MessageDigest;

/**
 * 云信接口的校验码：SHA1(appSecret + nonce + curTime)，小写十六进制
 */
public class CheckSumBuilder {

    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return HexUtil.bytesToStr(digest.digest((appSecret + nonce + curTime).getBytes("UTF-8")));
        } catch (Exception e) {
            // Checked exceptions from the digest lookup or the encoding come out unchecked.
            throw new IllegalArgumentException(e);
        }
    }
}
