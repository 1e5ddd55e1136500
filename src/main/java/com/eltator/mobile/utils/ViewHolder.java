/*
 * Inflates a row layout once and tags the row with its holder, so a recycled row leads back to it.
 * Each child found by id is cached. The setters return the holder, so calls can be chained in
 * CommonAdapter.convert.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.utils.image.ImageLoader;

/**
 * The views of one row of a CommonAdapter, found once by id and kept on the row's view.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with false gives the row the parent's layout params without adding it
        // to the parent; the list adds the returned view itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /** The holder of a reused row, or a new row from the layout. */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // The instanceof check means a recycled view carrying some other tag is replaced by a
        // fresh row instead of being cast.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // The result is cached even when findViewById finds nothing, so later lookups for that
            // id return null without searching again.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Shows the image at the web address; a reused row keeps none of its earlier image. */
    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // loadImage also tags the view with this url, so an image still loading for the row's
        // earlier address is dropped when it arrives.
        view.setImageDrawable(null);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, view, true);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
