/*
 * Each page is a list of entries, each with a name, a code and a remark; data is null when the
 * reply has no list.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The player's claimed gift packs (do=recordlist), a page at a time.
 */
public class GiftRecordListBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String name;
		/** The gift code. */
		private String key;
		private String remark;

		public String getName() {
			return name;
		}

		public String getKey() {
			return key;
		}

		public String getRemark() {
			return remark;
		}
	}
}
