/*
 * Shows a gift code in a popup and lets the user copy it to the clipboard. When a handler is
 * supplied, the constructor requests the code, and mGiftPopHandler takes the reply. It swaps the
 * progress layout for the title and code layouts, shows the popup, and then asks for the gift list
 * to be refreshed through the caller's handler. Without a handler, the code from the passed gift
 * is shown at once. mGiftCodeStr is shared by the reply handler and the copy button, so copying
 * uses the latest code received.
 */
package com.eltator.mobile.popwindows;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.base.RR;
import com.eltator.mobile.net.model.GiftCodeJBean;
import com.eltator.mobile.net.model.GiftFragmentJBean;
import com.eltator.mobile.net.service.SystemService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;

/**
 * 领取礼包
 */

public class TwGetGiftCodePop extends PopupWindow {
	private View mPopView;
	private ImageView mIcon;// 游戏图标
	private TextView mGiftName;// 礼包名称
	private TextView mGiftCode;// 礼包号
	private Button mBtnCopy;// 复制按钮
	private RelativeLayout mRelat_GettingCode,mRelat_GiftTitle,mRelat_GiftCode;//礼包获取等中间过程布局和礼包显示布局和领取礼包布局
	private Activity mActivity;
	private String mGiftCodeStr;
	private Handler mGiftHandler;//外部传入的Handler，用于刷新礼包数据

	/**
	 * With a handler, the code is requested from the server, and the popup is shown only after a
	 * successful reply. Without one, the code already in gift is shown at once.
	 */
	public TwGetGiftCodePop(final Activity activity, int width, int height,
			GiftFragmentJBean.GiftDatas gift,final Button button, Handler handler) {
		this.mActivity = activity;
		this.mGiftCodeStr = gift.getCode();
		this.mGiftHandler = handler;//保存起来供之后使用
		
		mPopView = LayoutInflater.from(activity).inflate(
				RR.layout.tw_getgiftcode_pop, null);
		//初始的布局
		mRelat_GettingCode = (RelativeLayout) mPopView.findViewById(RR.id.tw_relat_getgift_getting);
		mRelat_GiftCode = (RelativeLayout) mPopView.findViewById(RR.id.tw_relat_giftcode);
		mRelat_GiftTitle = (RelativeLayout) mPopView.findViewById(RR.id.tw_relat_gifttitle);
		// A null code means it still has to be fetched, so only the progress layout is visible.
		// The root background stays fully transparent until a successful reply sets it back to
		// 255. The root layout must have a background, or getBackground() returns null here.
		if (mGiftCodeStr == null) {
			mRelat_GettingCode.setVisibility(View.VISIBLE);
			mRelat_GiftTitle.setVisibility(View.GONE);
			mRelat_GiftCode.setVisibility(View.GONE);
			mPopView.getBackground().setAlpha(0);
		}

		mIcon = (ImageView) mPopView.findViewById(RR.id.tw_img_icon_giftdetail);

		mGiftName = (TextView) mPopView.findViewById(RR.id.tw_giftname_detail);

		mGiftCode = (TextView) mPopView.findViewById(RR.id.tw_tv_giftcode);
		mGiftCode.setText(mGiftCodeStr);

		mBtnCopy = (Button) mPopView.findViewById(RR.id.tw_getgiftcode_copy);
		mBtnCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        //获取剪贴板管理器：  
		        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);  
		        // 创建普通字符串型ClipData  
		        ClipData clipData = ClipData.newPlainText("kkk", mGiftCodeStr);  
		        // 将ClipData内容放到系统剪贴板里。  
		        cm.setPrimaryClip(clipData);  
		        Toast.makeText(activity, "複製成功！", Toast.LENGTH_SHORT).show();  
		        dismiss();  
			}
		});

		setContentView(mPopView);
		
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// In landscape the caller's width is kept. In portrait the popup takes 90% of the screen
    	// width, so 1080 px gives 972.
    	if (dm.widthPixels > dm.heightPixels) {
    		setWidth(width);
    		setHeight(height);
		} else {
			setWidth((int)(dm.widthPixels * 0.9));
			setHeight(height);
		}
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setFocusable(true);
		setBackgroundDrawable(dw);
		// mGiftPopHandler is a field initializer, so it already exists when it is passed here.
		// -10000 is the value the reply handler treats as a failure.
		if (mGiftHandler != null) {
			//请求礼包码
			SystemService.getInstance().getGiftCodeData(TwBaseInfo.gAppId, Util.getDeviceParams(mActivity), gift.getHd(), 
					TwBaseInfo.gSessionObj.getSessionid(), mGiftPopHandler, 10013, -10000, TwUserInfo.getInstance().getUserName(), TwUserInfo.getInstance().getUid());
		} else {
			showAtLocation(getContentView(), Gravity.CENTER, 0, 0);//本地已有
			//设置透明，出现渐显效果
			ImageUtils.setBackGroundAlpha(this, mActivity);
		}
	}
	
	/**
	 * Replies with what 0 are ignored. Replies with what -10000 close the popup and show a
	 * network-error toast. Any other reply must carry a GiftCodeJBean or null, and a null code
	 * inside it leaves the layouts unchanged.
	 */
	private Handler mGiftPopHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				return;
			}
			if (msg.what == -10000) { //异常
				dismiss();
				ToastUtils.toastShow(mActivity, "網絡異常，領取失敗");
				return;
			}
			if (msg.obj != null ) {
				GiftCodeJBean codeJBean = (GiftCodeJBean) msg.obj;
				mGiftCodeStr = codeJBean.getCode();
				if ( mGiftCodeStr != null ) {
					//显示礼包布局
					mRelat_GettingCode.setVisibility(View.GONE);
					mRelat_GiftTitle.setVisibility(View.VISIBLE);
					mRelat_GiftCode.setVisibility(View.VISIBLE);
					// The layouts are switched before this check. When ret is anything other than
					// "1", the popup is never shown and only a failure toast appears.
					if (codeJBean.getRet().equals("1")) {
						mGiftCode.setText(codeJBean.getCode());
						//恢复背景不透明
						mPopView.getBackground().setAlpha(255);
						showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
						//设置透明，出现渐显效果
						ImageUtils.setBackGroundAlpha(TwGetGiftCodePop.this, mActivity);
						
						//刷新礼包数据
						SystemService.getInstance().getGiftData(TwBaseInfo.gAppId, Util.getDeviceParams(mActivity), 
								mGiftHandler, 10013, -10000, TwBaseInfo.gSessionObj.getSessionid(), TwUserInfo.getInstance().getUserName(), TwUserInfo.getInstance().getUid());
					} else {
						Toast.makeText(mActivity, "領取失敗！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			
		};
	};

}
