/*
 * Carries the popup's image address, with ret and show as integers; a missing key leaves an int at
 * 0 and img at null.
 */
package com.eltator.mobile.net.model;

/**
 * The start-up popup setting (do=news): the image URL and whether to show it.
 */
public class ShowPopImgData {
	private String img;
	private int ret;
	private int show;

	public String getImg() {
		return img;
	}

	public int getRet() {
		return ret;
	}

	public int getShow() {
		return show;
	}
}
