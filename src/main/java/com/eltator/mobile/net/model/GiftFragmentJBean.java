/*
 * Keeps the packs in the order of the reply, and data is null when there is no list. Each entry's
 * code tells a claimed pack from an unclaimed one.
 */
package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The gift packs of the game (do=gamecode), each with the player's code once claimed.
 */
public class GiftFragmentJBean {
	private List<GiftDatas> data;

	public List<GiftDatas> getData() {
		return data;
	}

	public static class GiftDatas {
		/** The player's code, empty or null before the pack is claimed. */
		private String code;
		/** The pack's id, sent as hd to claim it. */
		private String hd;

		public String getCode() {
			return code;
		}

		public String getHd() {
			return hd;
		}
	}
}
