package com.eltator.mobile.net.model;

/**
 * The game list (do=gamelist); no member of it is read.
 */
public class DownLoadFragmentJBean {
}
