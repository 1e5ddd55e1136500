/*
 * Computes MD5 digests as hex text for the request signs.
 */
package com.eltator.mobile.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the request signs.
 */
public class MD5 {

	/** The MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. */
	public static String getMD5String(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte gives two digits, high nibble first: the byte 0xAB gives "ab". Masking
				// with 0xf drops the sign bits that a negative byte carries after the shift.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
