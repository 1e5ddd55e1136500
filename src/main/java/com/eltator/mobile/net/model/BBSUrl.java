/*
 * Has only getters; a link that is missing from the reply reads as null.
 */
package com.eltator.mobile.net.model;

/**
 * Forum links of the game (do=bbsUrl).
 */
public class BBSUrl {
	private String notice_url;
	private String exchange_url;
	private String feedback_url;

	public String getNotice_url() {
		return notice_url;
	}

	public String getExchange_url() {
		return exchange_url;
	}

	public String getFeedback_url() {
		return feedback_url;
	}
}
