/*
 * Shows the user-center dialog: initView looks up every view by resource name, fills the account
 * and role labels from the TwUserInfo and TwPlatform singletons, and makes this fragment the click
 * listener for the action entries. onClick then routes each tapped view to another dialog, to the
 * switch-account callback, or to dismiss. initView stores the fragment in the static
 * defaultInstance, so other code can call setAccountView later to redraw the account label.
 * onStart sizes the window after the base class has started it.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.UtilCom;

public class TwUserCenterDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tw_confirm_email_tv, //邮箱绑定
            tw_change_psd_tv, //修改密码
            tw_gift_center_tv, //礼包中心
            tw_recharge_tv; //充值记录
    private ImageView tw_close_dai_iv; //关闭
    private TextView tw_account_name_tv, //账号
            tw_account_role_tv, tw_switch_account,tw_call_center; //角色
    /**
     * Assigned only in initView, so it holds the most recently initialized dialog; nothing in this
     * class clears it when the dialog is dismissed.
     */
    public static TwUserCenterDialog defaultInstance;

    public void showDialog(Context context) {
    }

    @Override
    public String getLayoutName() {
        return "tw_user_center_dialog";
    }

    @Override
    public void initView(View view) {
        defaultInstance=this;
        // The text of this first entry follows the user type: type "1" gets the tw_confirm_tel
        // string and any other type gets tw_account_upgrade. onClick repeats the same test, so the
        // label and the dialog it opens stay matched.
        tw_confirm_email_tv = view.findViewById(getId("tw_confirm_email_tv"));
        //判断是否游客状态
        if (TwUserInfo.getInstance().getType().equals("1")) {
            //邮箱绑定
            String tw_confirm_email_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_confirm_tel"));
            tw_confirm_email_tv.setText(tw_confirm_email_str);
        } else {
            //账号升级
            String tw_confirm_email_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_account_upgrade"));
            tw_confirm_email_tv.setText(tw_confirm_email_str);
        }
        tw_confirm_email_tv.setOnClickListener(this);
        tw_change_psd_tv = view.findViewById(getId("tw_change_psd_tv"));
        tw_change_psd_tv.setOnClickListener(this);
        //礼包中心
        tw_gift_center_tv = view.findViewById(getId("tw_gift_center_tv"));
        tw_gift_center_tv.setOnClickListener(this);
        tw_recharge_tv = view.findViewById(getId("tw_recharge_tv"));
        tw_recharge_tv.setOnClickListener(this);
        tw_close_dai_iv = view.findViewById(getId("tw_close_dai_iv"));
        tw_close_dai_iv.setOnClickListener(this);
        //账号名称
        tw_account_name_tv = view.findViewById(getId("tw_account_name_tv"));
        // 游客状态
        if (TwUserInfo.getInstance().getType().equals("2")) {
            String name_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_visitor_center_account"));
            // The label is a prefix string followed by the user name: type "2" takes the
            // tw_visitor_center_account prefix and every other type takes
            // tw_personal_center_account. setAccountView repeats this logic exactly, so change
            // both places together.
            tw_account_name_tv.setText(name_str + TwUserInfo.getInstance().getUserName());
        } else {
            String name_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_personal_center_account"));
            tw_account_name_tv.setText(name_str + TwUserInfo.getInstance().getUserName());
        }

        //角色
        tw_account_role_tv = view.findViewById(getId("tw_account_role_tv"));
        //切换账号
        tw_switch_account = view.findViewById(getId("tw_switch_account"));
        tw_switch_account.setOnClickListener(this);

        //客服
        tw_call_center = view.findViewById(getId("tw_call_center"));
        tw_call_center.setOnClickListener(this);
        // Role label: the tw_role_name prefix plus mExtraData's role name when both mExtraData and
        // its role name are non-null; otherwise the prefix plus the tw_role_name_nil text.
        String role_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_role_name"));
        //获取角色
        if (TwPlatform.getInstance().mExtraData!=null&&TwPlatform.getInstance().mExtraData.getRoleName()!=null) {
            //有角色
            tw_account_role_tv.setText(role_str + TwPlatform.getInstance().mExtraData.getRoleName());
        } else {
            String noRoleText = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_role_name_nil"));
            tw_account_role_tv.setText(role_str + noRoleText);
        }

    }

    /**
     * Resolves a view id at runtime from its name, with type "id", through AppInfoUtils against
     * mContext; every findViewById in initView depends on these names matching the layout.
     */
    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    /**
     * Dispatch compares view identity with the stored fields; the name and role labels never
     * arrive here because they have no listener.
     */
    @Override
    public void onClick(View v) {
        //绑定邮箱 判断是 游客还是普通
        if (v == tw_confirm_email_tv) {
            // The same type "1" test as in initView decides between the email-confirm dialog and
            // the account-upgrade dialog.
            if (TwUserInfo.getInstance().getType().equals("1")) {
                TwEmailConfirmDialog.getDefault().showDia(mContext, 0.65F);
            } else {
                TwAccountUpgradeDialog.getDefault().showDia(mContext, 0.65F);
            }
            ///修改密码
        } else if (v == tw_change_psd_tv) {
            // For a Facebook login a tw_facebook_no_xg_name toast is shown and the method returns
            // before the password dialog opens.
            if (TwPlatform.getInstance().isFaceBook()){
                String tip= UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_facebook_no_xg_name"));
                ToastUtils.toastShow(mContext,tip);
                return;
            }
            TwChangePsdDia.getDefault().showPsdDia(mContext, 0.65F);
            //礼包中心
        } else if (v == tw_gift_center_tv) {
            TwGiftCenterDialog.getDefault().showDia(mContext, 0.65F);
            //充值记录
        } else if (v == tw_recharge_tv) {
            TwRechargeRecortDialog.getDefault().showDialog(mContext, 0.65F);
            //关闭
        } else if (v == tw_close_dai_iv) {
            this.dismiss();
            //切换账号
        } else if (v == tw_switch_account) {
            //退出
            TwCallBack.getInstance().onSwitchAccountResult((Activity) mContext);

            // The callback receives mContext cast to Activity, so this path requires mContext to
            // be an Activity; the user center closes after the callback returns.
            this.dismiss();
        }else if (v==tw_call_center){
            // A new call-center dialog is created on every tap and shown through the Activity's
            // FragmentManager with tag "CustomFragmentDialog"; the user center stays open under
            // it.
            TwCallCenterDialog callCenterDialog=new TwCallCenterDialog();
            callCenterDialog.show(((Activity) mContext).getFragmentManager(),"CustomFragmentDialog");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //  获取Dialog布局参数
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is half the screen in landscape and 80% in portrait, and height wraps the content.
        // For example, 1920x1080 gives 960 px wide, and 1080x1920 gives 864 px wide.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    public void setAccountView() {
        // Returns without action when initView has not run yet, because the label does not exist
        // then.
        if (tw_account_name_tv == null) {
            return;
        }
        // 游客状态
        if (TwUserInfo.getInstance().getType().equals("2")) {
            String name_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_visitor_center_account"));
            tw_account_name_tv.setText(name_str + TwUserInfo.getInstance().getUserName());
        } else {
            String name_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_personal_center_account"));
            tw_account_name_tv.setText(name_str + TwUserInfo.getInstance().getUserName());
        }
    }
}
