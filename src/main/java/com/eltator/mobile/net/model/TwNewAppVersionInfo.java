/*
 * Carries the update answer as the JSON mapping fills it: integer fields take numbers or numeric
 * text, and a missing or unreadable value leaves 0 or null, so an absent updateflag reads as no
 * update.
 */
package com.eltator.mobile.net.model;

/**
 * The update check (do=update): whether a newer version exists (updateflag != 0), forced
 * (updatetype 2) or not (1), its version, size, name and download URL, and the platform's key.
 */
public class TwNewAppVersionInfo {
	private String key;
	private int updateflag;
	private int updatetype;
	private String newversion;
	/**
	 * Held as an int, so the mapping cuts a value with a fraction to its whole part.
	 */
	private int softsize;
	private String appname;
	private String newVersionurl;

	public String getKey() {
		return key;
	}

	public int getUpdateflag() {
		return updateflag;
	}

	public int getUpdatetype() {
		return updatetype;
	}

	public String getNewversion() {
		return newversion;
	}

	public int getSoftsize() {
		return softsize;
	}

	public String getAppname() {
		return appname;
	}

	public String getNewVersionurl() {
		return newVersionurl;
	}
}
