package com.eltator.mobile.net.model;

/**
 * The notices (do=notice), handed to TwListeners.OnGetNoticeListener; no member of it is read.
 */
public class MsgFragmentJBean {
}
