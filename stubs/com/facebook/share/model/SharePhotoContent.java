package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook Android SDK 4.x SharePhotoContent: the photos of a photo share.
 */
public final class SharePhotoContent extends ShareContent {
    /**
     * The SDK's SharePhotoContent exposes this list through getPhotos; this stub has no getter.
     */
    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(List<SharePhoto> photos) {
        mPhotos = Collections.unmodifiableList(new ArrayList<SharePhoto>(photos));
    }

    public static final class Builder {
        private final List<SharePhoto> mPhotos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                mPhotos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(mPhotos);
        }
    }
}
