/*
 * Hands the address to the shared ImageLoader, which tags this view, loads the image off the UI
 * thread, and shows it only while the tag still matches.
 */
package com.eltator.mobile.utils.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows the image at a web address (the Facebook campaign pictures). It may be
 * given the address from any thread: the image is fetched off the UI thread and shown on it.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, this, true);
    }
}
