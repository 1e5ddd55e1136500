/*
 * Entries hold only text. Only the string "1" in is_get marks a pack the player owns, and an
 * absent value reads as null.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The gift packs of the gift centre (do=typelist): icon, id and whether the player has it (is_get "1").
 */
public class GiftTypeListBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String icon;
		private String is_get;

		public String getId() {
			return id;
		}

		public String getIcon() {
			return icon;
		}

		public String getIs_get() {
			return is_get;
		}
	}
}
