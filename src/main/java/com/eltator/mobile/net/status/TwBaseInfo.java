/*
 * Keeps process-wide state in plain static fields with no locking: a value set on one thread is
 * read as it stands by the others. Each field starts null, false or unspecified until something
 * sets it.
 */
package com.eltator.mobile.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.eltator.mobile.net.model.LoginReturn;

/**
 * App and session state shared by the whole SDK: set by TwControlCenter.inital and the login
 * threads, read by the services and screens.
 */
public class TwBaseInfo {
	/** The game's app id and key given to twInitSDK. */
	public static String gAppId;
	/**
	 * Part of every CommService sign and of Budan's order check.
	 */
	public static String gAppKey;
	public static String gsdkVersion;
	/**
	 * Budan opens its preferences through this context, so it must be set before any order is kept
	 * or re-sent.
	 */
	public static Context gContext;
	/** The session of the signed-in account (sessionid, uid); null before a login. */
	public static LoginReturn gSessionObj;
	/** Whether the game restarts when the player switches account. */
	public static boolean gIsRestartWhenSwitchAccount = false;
	/** Set when the player leaves the pay result page through its buttons. */
	public static boolean gIsPayCallback = false;
	/** An ActivityInfo.SCREEN_ORIENTATION_* value, as stored by TwControlCenter.setScreenOrientation. */
	public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
}
