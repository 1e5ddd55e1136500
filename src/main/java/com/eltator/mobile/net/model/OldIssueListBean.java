/*
 * Nests the messages inside each closed issue: data is a list of issues, each holding its response
 * list of messages. Any level may be null when the reply leaves it out.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The player's closed customer-service issues with their messages; the chosen one is posted on
 * the EventBus.
 */
public class OldIssueListBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private List<ResponseBean> response;

		public List<ResponseBean> getResponse() {
			return response;
		}

		public static class ResponseBean {
			/** Seconds since 1970, as text. */
			private String addtime;
			private String content;
			/** "1" the player, "2" the staff. */
			private String from_type;
			/**
			 * Unlike IssueResponseBean, which has one head image for the whole answer, each
			 * message here carries its own user_head.
			 */
			private String user_head;

			public String getAddtime() {
				return addtime;
			}

			public String getContent() {
				return content;
			}

			public String getFrom_type() {
				return from_type;
			}

			public String getUser_head() {
				return user_head;
			}
		}
	}
}
