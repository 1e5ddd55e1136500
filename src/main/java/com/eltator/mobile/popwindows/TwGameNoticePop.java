package com.eltator.mobile.popwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.mobile.base.RR;
import com.eltator.mobile.gamenotice.jsonUtil.TwNociteCtrlMsg;
import com.eltator.mobile.netControl.DownUtil;
import com.eltator.mobile.utils.ImageUtils;

import java.io.File;

public class TwGameNoticePop extends PopupWindow implements DownUtil.OnDownCompelet{
	private ImageView mImg_GameNotice;
	private TextView mTv_noticeTitle;
	private ImageView mImg_CloseNotice;
	private int mTitle_Height;
	private String mFileName;//图片名称
	private Handler mHandler;//收到消息时显示本地已有的图片
	public TwGameNoticePop(Context context ,int width, int height, String fileName) {
		View v = LayoutInflater.from(context).inflate(RR.layout.tw_gamenotice, null);
		//与布局对应
		mImg_GameNotice = (ImageView)v.findViewById(RR.id.tw_img_gamenotife);
		mTv_noticeTitle = (TextView)v.findViewById(RR.id.tw_tv_noticetitle);
		mImg_CloseNotice = (ImageView)v.findViewById(RR.id.tw_img_closegamenotice);
		
		mImg_CloseNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//自动下载并缓存图片
		
		mFileName = fileName;
		// The cached file is decoded once, at construction. If the file is absent or unreadable,
		// decodeFile returns null, and the handler below then shows no image.
		final Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/EltatorDownload/" + mFileName);        
		// With no image cached under this name, the saved size is forgotten so that DownUtil downloads it.
		if (!new File(Environment.getExternalStorageDirectory() + "/EltatorDownload/" + mFileName).isFile()) ImageUtils.setSharePreferences(context, "eltator_image_length", 0);
		// A Handler made with no Looper argument binds to the constructing thread's Looper. The
		// constructor must therefore run on a thread that has one, normally the UI thread.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mImg_GameNotice.setScaleType(ImageView.ScaleType.FIT_XY);//仅当宽或高铺满或者小于视图大小时有效	
				mImg_GameNotice.setImageBitmap(bitmap);//设置图片
			}
		};
		
		//下载
		DownUtil.down(1, TwNociteCtrlMsg.mImgAddress, this, context, mHandler);
		setContentView(v);
		
		setWidth(width);
		setHeight(height);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setFocusable(true);
		setBackgroundDrawable(dw);
		
	}
	
	/**
	 * 下载完成回调，缓存并显示公告图片
	 */
	@Override
	public void downCompelet(String address, Object result, int newLength, Context context) {
		// A null result leaves the current image untouched. A non-zero newLength is stored under
		// "eltator_image_length" before the bitmap is cached under mFileName and displayed. result
		// must be a Bitmap, or the cast throws.
		Bitmap bitmap = null;
		if (result != null) {
			if (newLength != 0) {
				ImageUtils.setSharePreferences(context, "eltator_image_length", newLength);
			}
			bitmap = (Bitmap) result;
			ImageUtils.addImageToCache(bitmap,mFileName);
			mImg_GameNotice.setScaleType(ImageView.ScaleType.FIT_XY);//仅当宽或高铺满或者小于视图大小时有效	
			mImg_GameNotice.setImageBitmap(bitmap);	
		}
	}
	




}
