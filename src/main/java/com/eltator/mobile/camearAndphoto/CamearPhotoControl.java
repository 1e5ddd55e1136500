/*
 * Runs the camera and gallery flows as a chain of activity results. autoObtain* store the activity
 * and listener, then either ask for missing permissions and stop, or launch the capture or pick.
 * onActivityResult sends that image to crop. The crop result, or a decoded image when no crop app
 * exists, goes to deliver. All state lives in the singleton's fields and is overwritten by each
 * new request, so only one flow can run at a time.
 */
package com.eltator.mobile.camearAndphoto;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照或从相册选图，裁剪成正方形后通过 CamearCallBack 交回 Bitmap。
 * 结果经游戏转发的 TwPlatform.twOnActivityResult 回到 onActivityResult，
 * 所以每次启动前把请求码写入 TwPlatform.CTRL_TYPE（twOnActivityResult 按 CTRL_TYPE 分发）。
 */
public class CamearPhotoControl {

    private static final String TAG = "CamearPhotoControl";
    // 裁剪输出的边长（像素）
    private static final int CROP_SIZE = 480;

    private static CamearPhotoControl mInstance;

    private Activity mActivity;
    private CamearCallBack.CamearCallBackListener mListener;
    // 拍照输出的位置
    private Uri mPhotoUri;

    private CamearPhotoControl() {
    }

    public static CamearPhotoControl getInstance() {
        if (mInstance == null) {
            synchronized (CamearPhotoControl.class) {
                if (mInstance == null) {
                    mInstance = new CamearPhotoControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * 拍照。缺少相机权限时只申请权限，用户授权后再次调用即可拍照。
     */
    public void autoObtainCameraPermission(Activity activity, CamearCallBack.CamearCallBackListener listener) {
        mActivity = activity;
        mListener = listener;
        // The camera needs CAMERA, and below Android 10 also write access to shared storage, since
        // the photo goes into the media store; from Android 10 on that entry is null and skipped.
        if (requestMissing(TwPlatform.CODE_CAMERA_REQUEST, Manifest.permission.CAMERA,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : null)) {
            return;
        }
        // An empty media-store entry gives the uri that the camera app writes into. The capture
        // result carries no image, so the uri is kept in mPhotoUri; if the insert yields null,
        // crop later delivers null.
        mPhotoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        start(intent, TwPlatform.CODE_CAMERA_REQUEST);
    }

    /**
     * 从相册选图。缺少读取存储权限时只申请权限，用户授权后再次调用即可选图。
     */
    public void autoObtainStoragePermission(Activity activity, CamearCallBack.CamearCallBackListener listener) {
        mActivity = activity;
        mListener = listener;
        if (requestMissing(TwPlatform.CODE_GALLERY_REQUEST,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.READ_EXTERNAL_STORAGE : null)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        start(intent, TwPlatform.CODE_GALLERY_REQUEST);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // A cancel or failure at any step (capture, pick or crop) ends with a null bitmap.
        if (resultCode != Activity.RESULT_OK) {
            deliver(null);
            return;
        }
        if (requestCode == TwPlatform.CODE_CAMERA_REQUEST) {
            crop(mPhotoUri);
        } else if (requestCode == TwPlatform.CODE_GALLERY_REQUEST) {
            crop(intent == null ? null : intent.getData());
        } else if (requestCode == TwPlatform.CODE_RESULT_REQUEST) {
            // With return-data the crop app puts a small bitmap in the "data" extra; when it
            // returns a uri instead, that image is decoded. A request code other than the three
            // delivers nothing.
            Bitmap bitmap = intent == null ? null : (Bitmap) intent.getParcelableExtra("data");
            if (bitmap == null && intent != null && intent.getData() != null) {
                bitmap = decode(intent.getData());
            }
            deliver(bitmap);
        }
    }

    /**
     * 申请还没有的权限（null 跳过）。返回 true 表示已发出申请，本次不再继续。
     */
    private boolean requestMissing(int requestCode, String... permissions) {
        // Before Android 6 permissions are granted at install, so there is never anything to ask
        // for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (p != null && mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        // Only the missing permissions are requested, under the flow's request code. This call
        // returns before the user answers, which is why the caller stops and must be called again.
        mActivity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        return true;
    }

    private void crop(Uri uri) {
        if (uri == null) {
            deliver(null);
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 crop scaled to 480 by 480 pixels and returned inline as the "data" bitmap.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            // 没有裁剪程序时直接交回原图（按比例缩小）
            deliver(decode(uri));
            return;
        }
        start(intent, TwPlatform.CODE_RESULT_REQUEST);
    }

    private void start(Intent intent, int requestCode) {
        // Set before launching so that TwPlatform.twOnActivityResult routes the result back here;
        // if no app handles the intent, the listener gets null at once.
        TwPlatform.CTRL_TYPE = requestCode;
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.i(TAG, "no activity for " + intent.getAction());
            deliver(null);
        }
    }

    /**
     * 读取图片，边长缩到不小于 CROP_SIZE 的最小 2 的幂分之一。失败返回 null。
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            // This pass only fills outWidth and outHeight; no pixels are decoded.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // The sample size doubles while the shorter side would still be 480 or more. A
            // 4000x3000 photo gives 1500 at 2, 750 at 4 and 375 at 8, so 4 is used and the bitmap
            // is 1000x750; a shorter side under 960 keeps size 1.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= CROP_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = mActivity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.i(TAG, "decode failed: " + e.toString());
            return null;
        }
    }

    private void deliver(Bitmap bitmap) {
        // With no listener set, the result is dropped.
        if (mListener != null) {
            mListener.onCCBResult(bitmap);
        }
    }
}
