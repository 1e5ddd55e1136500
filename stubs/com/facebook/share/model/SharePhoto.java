package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook Android SDK 4.x SharePhoto: one picture of a photo share.
 */
public final class SharePhoto {
    private final Bitmap mBitmap;

    private SharePhoto(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public static final class Builder {
        private Bitmap mBitmap;

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(mBitmap);
        }
    }
}
