/*
 * Shows the given strings in a spinner, each closed row built from resource and each row of the
 * open list from the platform's standard drop-down layout.
 */
package com.eltator.mobile.dialog.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 问题类型下拉框的适配器
 */
public class TwSpinnerAdapter extends ArrayAdapter<String> {

    public TwSpinnerAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
