/*
 * Upper-cases MD5's lower-case hex; Locale.US keeps the letters a to f from changing under other
 * locales.
 */
package com.eltator.mobile.net.utilss;

import java.util.Locale;

/**
 * Hashes for the platform's token sign.
 */
public class TWEncryptUtils {

	/** The MD5 of s as 32 upper-case hex digits; callers lower-case it where the platform wants that. */
	public static String md5(String s) {
		return MD5.getMD5String(s).toUpperCase(Locale.US);
	}
}
