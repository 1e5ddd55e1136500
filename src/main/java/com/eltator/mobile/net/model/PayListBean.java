/*
 * Holds one page of the player's orders as the JSON mapping (JsonUtility) fills it: each field
 * takes the answer's key of the same name, and a key the answer leaves out keeps its field null.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The player's orders (do=paylist), a page at a time.
 */
public class PayListBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * Static, so the mapping can build one per array element with the implicit no-argument
	 * constructor.
	 */
	public static class DataBean {
		private String orderid;
		private String date;
		private String game_name;
		private String state;
		private String channel_name;

		public String getOrderid() {
			return orderid;
		}

		public String getDate() {
			return date;
		}

		public String getGame_name() {
			return game_name;
		}

		public String getState() {
			return state;
		}

		public String getChannel_name() {
			return channel_name;
		}
	}
}
