/*
 * Carries the complaint types as static nested beans, which the JSON mapping builds one per array
 * element; an element that is null in the array stays null in the list.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The complaint types (do=typeList) and the player's number of unread replies.
 */
public class TypeListBean {
	private List<DataBean> data;
	/**
	 * Stays 0 when the answer leaves the key out.
	 */
	private int unread_num;

	public List<DataBean> getData() {
		return data;
	}

	public int getUnread_num() {
		return unread_num;
	}

	public static class DataBean {
		private String type_id;
		private String name;

		public String getType_id() {
			return type_id;
		}

		public String getName() {
			return name;
		}
	}
}
