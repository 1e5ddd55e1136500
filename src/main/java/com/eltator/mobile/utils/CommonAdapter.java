/*
 * Subclasses supply convert, which fills in one row; getView either reuses a recycled row's
 * ViewHolder or inflates a new one, then hands it to convert with the item at that position. The
 * adapter owns its item list: setDatas and addDatas copy the given items in and then redraw the
 * list.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list or grid adapter over one row layout: convert binds an item to its row's ViewHolder.
 * setDatas replaces the items (null empties the list), addDatas appends a further page.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mItemLayoutId;
    /**
     * A private copy of the items, filled by addAll. Later changes to a list passed to setDatas or
     * addDatas do not reach the adapter until one of them is called again.
     */
    private final List<T> mDatas = new ArrayList<T>();

    public CommonAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(ViewHolder holder, T t, int position, View convertView);

    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }
}
