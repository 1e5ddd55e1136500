/*
 * The answer holds the list of messages together with two values for the whole issue. Unlike the
 * top level, each message has setters, so single messages can be built or changed after parsing.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The messages of one issue (do=issueResponse, do=response): the player's (from_type "1") and
 * the staff's ("2"), the player's head image and the number of unread replies.
 */
public class IssueResponseBean {
	private List<DataBean> data;
	private String user_head;
	/**
	 * unread_num is a plain int, so a missing value reads as 0 unread replies.
	 */
	private int unread_num;

	public List<DataBean> getData() {
		return data;
	}

	public String getUser_head() {
		return user_head;
	}

	public int getUnread_num() {
		return unread_num;
	}

	public static class DataBean {
		/** Seconds since 1970, as text. */
		private String addtime;
		private String content;
		/**
		 * from_type is text, so "1" and "2" must be compared as strings.
		 */
		private String from_type;

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getFrom_type() {
			return from_type;
		}

		public void setFrom_type(String from_type) {
			this.from_type = from_type;
		}
	}
}
