/*
 * Each entry carries only the issue id; data is null when the reply has no list.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The player's open customer-service issues; the chosen one is posted on the EventBus.
 */
public class IssueListBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String issue_id;

		public String getIssue_id() {
			return issue_id;
		}
	}
}
