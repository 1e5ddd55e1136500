/*
 * Wraps a list of LoginInfo entries; data is null when the reply has no list.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The accounts used on this device (do=getuuid / autogetuuid).
 */
public class HistoryLoginResult {
	private List<LoginInfo> data;

	public List<LoginInfo> getData() {
		return data;
	}
}
