/*
 * Turns a byte count into a short size text, choosing the unit at the thresholds 1024 and 1048576.
 */
package com.eltator.mobile.service;

import java.util.Locale;

/**
 * Texts of the version update: a size in bytes as the update dialog and the download progress
 * show it.
 */
public class TwUpdateTextHelp {

	/**
	 * A byte count as text: below 1 KB in B, below 1 MB in KB, else in MB, with two decimals
	 * ("512B", "1.50KB", "5.00MB").
	 */
	public static String formatSize(int size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			// Locale.US keeps the dot as the decimal separator in any device language; for
			// example, 1048575 is still under 1 MB and gives 1024.00KB.
			return String.format(Locale.US, "%.2fKB", size / 1024f);
		}
		return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
	}
}
