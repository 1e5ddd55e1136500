/*
 * Tests strings for blankness; trim treats every character up to U+0020 as space.
 */
package com.eltator.mobile.net.utilss;

public class StringHelper {

	/** Whether s is null, empty or only white space. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
