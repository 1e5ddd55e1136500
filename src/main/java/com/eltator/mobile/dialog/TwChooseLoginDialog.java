/*
 * Shows a login-method chooser dialog with five image buttons: member login, quick registration,
 * visitor, Facebook and Google. Each click hands the work to the TwPlatform, TwControlCenter or
 * FaceBookControl singletons and records a tracking event named after that button. One static
 * instance is kept. getInstance builds it from the context in UtilCom.getInfo() when none exists,
 * and every constructor call overwrites it, so getInstance returns the most recently constructed
 * dialog. The visitor button reads a saved account and password and either logs in directly
 * through autoLogin or starts visitor registration.
 */
package com.eltator.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

public class TwChooseLoginDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "TwChooseLoginDialog";
    private Context mContext;
    private ViewGroup.LayoutParams mLayoutParams;
    private ImageView tw_member_btn_iv;
    private ImageView tw_quickreg_btn_iv;
    private ImageView tw_visitor_btn_iv;
    private ImageView tw_fb_btn_iv;
    private ImageView tw_google_btn_iv;
    /**
     * Set by getInstance and by every constructor call, so the latest dialog built replaces any
     * earlier one here.
     */
    private static TwChooseLoginDialog instance;
    private CustProgressDialog mProgressdialog;

    /**
     * Builds a dialog only when none has been constructed yet; later calls return the same object
     * without checking whether its context is still current.
     */
    public static TwChooseLoginDialog getInstance() {
        if (instance == null) {
            instance = new TwChooseLoginDialog(UtilCom.getInfo().getCtx());
        }
        return instance;
    }

    public TwChooseLoginDialog(Context context) {
        super(context, RR.style.tw_CustomDialog);
        this.mContext = context;

        // Wrap-content size applied by setContentView in onCreate, because the layout is inflated
        // with no parent to take its size from.
        mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = this.getWindow().getDecorView();
        // Hides the navigation bar while the dialog's window is shown.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and view ids are looked up by resource name at runtime; a name missing from
        // the resources would make the later findViewById calls return null.
        RelativeLayout root = (RelativeLayout) inflater.inflate(UtilCom.getIdByName("layout", "tw_choosetype_login"), null);
        this.setContentView(root, this.mLayoutParams);

        tw_member_btn_iv = root.findViewById(UtilCom.getIdByName("id", "tw_member_btn_iv"));
        tw_quickreg_btn_iv = root.findViewById(UtilCom.getIdByName("id", "tw_quickreg_btn_iv"));
        tw_visitor_btn_iv = root.findViewById(UtilCom.getIdByName("id", "tw_visitor_btn_iv"));
        tw_fb_btn_iv = root.findViewById(UtilCom.getIdByName("id", "tw_fb_btn_iv"));
        tw_google_btn_iv = root.findViewById(UtilCom.getIdByName("id", "tw_google_btn_iv"));
        tw_member_btn_iv.setClickable(true);
        tw_quickreg_btn_iv.setClickable(true);
        tw_visitor_btn_iv.setClickable(true);
        tw_fb_btn_iv.setClickable(true);
        tw_google_btn_iv.setClickable(true);

        tw_member_btn_iv.setOnClickListener(this);
        tw_quickreg_btn_iv.setOnClickListener(this);
        tw_visitor_btn_iv.setOnClickListener(this);
        tw_fb_btn_iv.setOnClickListener(this);
        tw_google_btn_iv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference against the views found in onCreate; a click from any
        // other view only logs.
        if (view == tw_member_btn_iv) {
            Log.i(TAG, "onClick tw_member_btn_iv");
            // The member and quick-registration branches leave this dialog open; only the visitor
            // branch (when credentials are saved), Facebook and Google call dismiss.
            TwPlatform.getInstance().twLogin(UtilCom.getInfo().getActivity());
            TwControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_login");
        } else if (view == tw_quickreg_btn_iv) {
            Log.i(TAG, "onClick tw_quickreg_btn_iv");
            TwControlCenter.getInstance().register(mContext);
            TwControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_reg");
        } else if (view == tw_visitor_btn_iv) {
            Log.i(TAG, "onClick tw_visitor_btn_iv");
            String account = ImageUtils.getStringKeyForValue(mContext, "eltator_visitor_account");
            String password = ImageUtils.getStringKeyForValue(mContext, "eltator_visitor_password");
            // Both saved values must be non-empty to auto-login; if either is empty, visitor
            // registration starts instead and the dialog stays open.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                autoLogin(account, password);
                dismiss();
            } else {
                TwControlCenter.getInstance().visitorreg(mContext);
            }
            // Sent in both visitor cases, whether the visitor logged in or began registering.
            TwControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_visitor");
        } else if (view == tw_fb_btn_iv) {
            // Dismissed before the Facebook flow starts, so the chooser is already gone while that
            // login runs.
            dismiss();
            FaceBookControl.getInstance().loginFacebook(false);
            TwControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_fb");
        } else if (view == tw_google_btn_iv) {
            dismiss();
            TwPlatform.getInstance().googlelogin(false);
            TwControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_gg");
        } else {
            Log.i(TAG, "onClick default");
        }

    }

    /**
     * 用户自动登录
     *
     * @param account  账号
     * @param password 密码
     */
    public void autoLogin(String account, String password) {
        // The progress dialog is built with the current activity but not shown here; it is handed
        // to TwControlCenter through setmDialog before registerSuccess receives the credentials
        // with true as its last argument.
        this.mProgressdialog = new CustProgressDialog(UtilCom.getInfo().getActivity(), RR.style.tw_LoginDialog, UtilCom.getInfo().getActivity().getString(RR.string.tw_is_logining));
        TwControlCenter.getInstance().setmDialog(this.mProgressdialog);
        TwControlCenter.getInstance().registerSuccess(UtilCom.getInfo().getActivity(), account, password, true);
    }

}
