/*
 * Immutable holder of one count fixed by its constructor; it has no no-argument constructor, so it
 * is made with new and cannot be built by the JSON mapping.
 */
package com.eltator.mobile.net.model;

/**
 * The number of unread customer-service replies, posted on the EventBus.
 */
public class UnreadNumBean {
	private final int unread_num;

	public UnreadNumBean(int unread_num) {
		this.unread_num = unread_num;
	}

	public int getUnread_num() {
		return unread_num;
	}
}
