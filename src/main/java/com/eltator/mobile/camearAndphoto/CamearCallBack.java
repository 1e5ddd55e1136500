/*
 * Wraps the one listener type through which CamearPhotoControl hands back its result bitmap, or
 * null.
 */
package com.eltator.mobile.camearAndphoto;

import android.graphics.Bitmap;

/**
 * 拍照 / 相册选图的回调
 */
public class CamearCallBack {

    public interface CamearCallBackListener {
        /**
         * 裁剪后的图片；取消或失败时为 null
         */
        void onCCBResult(Bitmap bitmap);
    }
}
