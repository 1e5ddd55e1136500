/*
 * Reads ret and error as integers; a key the answer leaves out keeps its field at 0, which is not
 * the success value 1.
 */
package com.eltator.mobile.net.model;

/**
 * The answer to do=reg: ret 1 on success, else the error code.
 */
public class RegisterModel {
	private int ret;
	private int error;

	public int getRet() {
		return ret;
	}

	public int getError() {
		return error;
	}
}
