package com.eltator.mobile.net.model;

/**
 * The answer to marking a notice read (do=notice_read); no member of it is read.
 */
public class AlreadyReadJBean {
}
