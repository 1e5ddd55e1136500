/*
 * Bundles named values for the page with the given code; the values are kept by reference and read
 * back by key.
 */
package com.eltator.mobile.widget;

import java.util.HashMap;

/**
 * 页面之间传递的数据：type 为接收页面的编号，内容为键值对
 */
public class TwTransferInfo implements Cloneable {

    private int mType;
    /**
     * Each key holds one value: adding an existing key replaces its value, and an unknown key
     * reads back as null.
     */
    private HashMap<String, Object> mElements = new HashMap<String, Object>();

    public TwTransferInfo(int type) {
        this.mType = type;
    }

    public void addElement(String key, Object value) {
        mElements.put(key, value);
    }

    public Object getValueByKey(String key) {
        return mElements.get(key);
    }

    /**
     * 副本的键值对与原对象互不影响
     */
    @Override
    public TwTransferInfo clone() throws CloneNotSupportedException {
        TwTransferInfo info = (TwTransferInfo) super.clone();
        // The map is copied, so adding to the copy leaves this one unchanged, but both maps still
        // point to the same value objects.
        info.mElements = new HashMap<String, Object>(mElements);
        return info;
    }

    @Override
    public String toString() {
        return "TwTransferInfo{type=" + mType + ", " + mElements + "}";
    }
}
