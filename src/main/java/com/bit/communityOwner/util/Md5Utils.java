/*
 * Computes MD5 digests of raw bytes or UTF-8 text and hex strings of them through HexUtil. Any
 * failure in the digest lookup or the encoding is rethrown as IllegalArgumentException.
 */
package com.bit.communityOwner.util;

import java.security.MessageDigest;

public class Md5Utils
{
	
	public static byte[] encrypt(byte[] data) {
		try {
            MessageDigest enMessageDigest = MessageDigest.getInstance("MD5");
            return enMessageDigest.digest(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
	}
	
	public static byte[] encrypt(String data) {
		try {
			// Encoding as UTF-8 makes the same text give the same digest whatever the platform's
			// default charset.
			byte[] utf8Bytes = data.getBytes("UTF-8");
			MessageDigest enMessageDigest = MessageDigest.getInstance("MD5");
			return enMessageDigest.digest(utf8Bytes);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public static String encryptTo16hex(byte[] data) {
		return HexUtil.bytesToStr(encrypt(data));
	}
	public static String encryptTo16hex(String data) {
		return HexUtil.bytesToStr(encrypt(data));
	}
	
}
