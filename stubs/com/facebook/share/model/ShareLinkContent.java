package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook Android SDK 4.x ShareLinkContent: a link with its title, description and quote.
 */
public final class ShareLinkContent extends ShareContent {
    private final Uri mContentUrl;
    private final String mContentTitle;
    private final String mContentDescription;
    private final String mQuote;

    private ShareLinkContent(Builder builder) {
        mContentUrl = builder.mContentUrl;
        mContentTitle = builder.mContentTitle;
        mContentDescription = builder.mContentDescription;
        mQuote = builder.mQuote;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public String getQuote() {
        return mQuote;
    }

    /**
     * Unlike the SDK's builder, which inherits setters for people ids, place id and ref from
     * ShareContent.Builder, this one sets only these four fields.
     */
    public static final class Builder {
        private Uri mContentUrl;
        private String mContentTitle;
        private String mContentDescription;
        private String mQuote;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public Builder setQuote(String quote) {
            mQuote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
