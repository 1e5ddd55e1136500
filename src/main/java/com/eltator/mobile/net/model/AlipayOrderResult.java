package com.eltator.mobile.net.model;

/**
 * The result of a web order of the pay centre; no member of it is read.
 */
public class AlipayOrderResult {
}
