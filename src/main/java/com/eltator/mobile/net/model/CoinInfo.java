/*
 * Unlike the read-only answers, every field has a setter, so the object can be rebuilt from stored
 * values; the rate is kept as text, not as a number.
 */
package com.eltator.mobile.net.model;

/**
 * The game's currency and its rate to the paid money (do=gameInfo), kept in the preferences.
 */
public class CoinInfo {
	private int ret;
	private String exchange_rate;
	private String name;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getExchange_rate() {
		return exchange_rate;
	}

	public void setExchange_rate(String exchange_rate) {
		this.exchange_rate = exchange_rate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
