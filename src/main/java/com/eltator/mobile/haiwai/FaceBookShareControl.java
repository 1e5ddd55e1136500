/*
 * Shares to Facebook from a single shared instance. initFacebookShareControl must first run with a
 * non-null Activity, because it creates the ShareDialog and records mActivity, which every later
 * path uses for toasts and permission requests. Link shares go through that dialog, and their
 * outcome reaches facebookCallback. Photo shares instead ask CamearPhotoControl for camera or
 * storage permission, receive a Bitmap in camearCallBackListener and post it with ShareApi.share,
 * reporting through an inline callback. Every outcome is shown as a toast whose text is looked up
 * by resource name, and only a successful dialog share also notifies TwControlCenter.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.camearAndphoto.CamearCallBack;
import com.eltator.mobile.camearAndphoto.CamearPhotoControl;
import com.eltator.mobile.dialog.fb.FacebookFragmentA;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Facebook 分享
 */
public class FaceBookShareControl {
    /**
     * The single instance, created on the first getInstance call; the private constructor below
     * prevents any other.
     */
    private static FaceBookShareControl mInstance;
    private FaceBookShareControl() {
    }

    /**
     * Reused while the same Activity keeps being passed in and rebuilt when it changes; it stays
     * null until a non-null Activity has been passed once.
     */
    ShareDialog shareDialog;
    /**
     * Last Activity passed to initFacebookShareControl; photo sharing uses it as the toast context
     * and as the permission host, so it is null until initialization.
     */
    private Activity mActivity;

    public static FaceBookShareControl getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (FaceBookShareControl.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookShareControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null activity leaves both shareDialog and mActivity unchanged.
     */
    public void initFacebookShareControl(Activity activity) {
        if(activity!=null){
            // The dialog is reused for the same Activity; a different Activity gets a new dialog,
            // since a ShareDialog is bound to the Activity it was built with.
            if(shareDialog==null || activity!=mActivity){
                shareDialog =  new ShareDialog(activity);
            }
            mActivity = activity;

            // The result callback is registered only when the Activity is a FacebookFragmentA
            // holding a CallbackManager; otherwise the dialog still opens but facebookCallback
            // never hears the outcome. Registration runs on every call, including when the dialog
            // was reused.
            FacebookFragmentA fbActivity = activity instanceof FacebookFragmentA ? (FacebookFragmentA)activity : null;
            if(fbActivity!=null && fbActivity.mCallbackManager!=null){
                shareDialog.registerCallback(fbActivity.mCallbackManager,facebookCallback);
            }
        }
    }

    /**
     * 分享链接，content 同时作为描述和引用文字
     * @param activity
     * @param url
     * @param title
     * @param content
     */
    public void sharelink(Activity activity, String url, String title, String content){
        // Calling init here lets a link share work without an earlier setup; if activity is null,
        // any dialog created before is reused as it is.
        initFacebookShareControl(activity);
        if(shareDialog==null){
            return;
        }
        Uri uri = Uri.parse(url);
        // The same content string fills both the description and the quote field.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(uri)
                .setContentTitle(title)
                .setContentDescription(content)
                .setQuote(content)
                .build();
        // AUTOMATIC leaves it to the SDK to choose how the dialog is presented.
        shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
    }

    public void sharePhoto(String bmp, String content){
        // shareDialog is null only before any init with a non-null Activity, so this branch
        // reports failure instead of opening the camera.
        if(shareDialog==null){
            String failStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
            ToastUtils.toastShow(mActivity, failStr);
            return;
        }

        // The dialog is not used for photos; the camera bitmap arrives in camearCallBackListener,
        // which posts it with ShareApi.
        CamearPhotoControl.getInstance().autoObtainCameraPermission(mActivity,camearCallBackListener);
    }


    /**
     * Builds a 100 by 100 ARGB_8888 bitmap filled with solid red and posts it directly with
     * ShareApi, with no dialog and no camera step.
     */
    public void shareSamplePhoto(String bmp, String content) {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.parseColor("#FF0000"));
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();

        SharePhotoContent imageContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        // Unlike the dialog path, this callback only shows toasts and never calls TwControlCenter.
        ShareApi.share(imageContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String successStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
                ToastUtils.toastShow(mActivity, successStr);
            }

            @Override
            public void onCancel() {
                String failStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
                ToastUtils.toastShow(mActivity, failStr);
            }

            @Override
            public void onError(FacebookException error) {
                String failStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
                ToastUtils.toastShow(mActivity, failStr);
            }
        });
    }

    /**
     * Same flow as sharePhoto but asks for storage permission instead of camera, and skips the
     * shareDialog check, so it depends only on mActivity having been set.
     */
    public void shareGalleryPhoto() {
        CamearPhotoControl.getInstance().autoObtainStoragePermission(mActivity,camearCallBackListener);
    }

    CamearCallBack.CamearCallBackListener camearCallBackListener = new CamearCallBack.CamearCallBackListener() {
        @Override
        public void onCCBResult(Bitmap bitmap) {
            // A null bitmap ends the flow silently, with no toast.
            if(bitmap!=null){
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                SharePhotoContent imageContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                ShareApi.share(imageContent, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        String successStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
                        ToastUtils.toastShow(mActivity, successStr);
                    }

                    @Override
                    public void onCancel() {
                        String failStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
                        ToastUtils.toastShow(mActivity, failStr);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        String failStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
                        ToastUtils.toastShow(mActivity, failStr);
                    }
                });
            }
        }
    };

    /**
     * Receives results only from the dialog registered in initFacebookShareControl; on success it
     * also calls getXubao with "2", which the ShareApi paths never do.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            String successStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
            ToastUtils.toastShow(mActivity, successStr);
            TwControlCenter.getInstance().getXubao("2");
        }

        @Override
        public void onCancel() {
            String failStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
            ToastUtils.toastShow(mActivity, failStr);
        }

        @Override
        public void onError(FacebookException error) {
            String failStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
            ToastUtils.toastShow(mActivity, failStr);
        }
    };
}
