/*
 * The constants are lowercase, so name() returns exactly no and md5.
 */
package com.eltator.mobile.net.model;

/**
 * How a login password is given: as typed (no) or already hashed (md5).
 */
public enum EncryptType {
	no, md5
}
