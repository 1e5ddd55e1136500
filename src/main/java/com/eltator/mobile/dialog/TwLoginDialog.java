/*
 * Shows an account-and-password login dialog, checks the input, and hands the login to
 * TwLoginControl while a spinning progress overlay is shown. The result comes back to this
 * dialog's Handler as a message code, and the Handler forwards a result code to
 * EltaTorCallBackListener.mOnLoginProcessListener. A drop-down under the account row lists the
 * saved logins from a static list supplied through setList. Picking an entry fills both fields and
 * records its password, so a login can tell whether the password was typed or recalled. The
 * isLogining flag blocks all clicks while a login is running. The static instance points at the
 * most recently constructed dialog.
 */
package com.eltator.mobile.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

/**
 * Implements the click listener itself, so every clickable view in the layout is handled by the
 * single onClick below, which compares the clicked view against the stored fields.
 */
@SuppressLint("InlinedApi")
public class TwLoginDialog extends Dialog implements View.OnClickListener {

    private final static String TAG = "TwLoginMember";

    private Context mContext;

    private EditText mAccount, mPassword;
    private TextView mForgetPassword;
    private Button mLoginButton;
    private ImageView mImageRemote, mLoginMore, mDeleteAccount, mDeletePassword;
    private LinearLayout mLayout;

    private View mLoginProgress;
    private ListView mListView;
    private ViewGroup.LayoutParams mLayoutParams;
    private PopupWindow pop;
    private LoginHistoryAdapter mAdapter;

    /**
     * True while the history popup is on screen. The popup object can stay alive while hidden, so
     * pop being non-null does not mean it is visible.
     */
    private boolean isShow = false;
    /**
     * The password the dialog last filled in, either from the preset text in onCreate or from a
     * history pick. At login it is compared with the field to derive isInput.
     */
    private String mCurrPassword = "";
    /**
     * Account and password are buffered here so they can be set before onCreate has created the
     * EditTexts. onCreate copies them into the fields.
     */
    private String mAccountText;
    private String mPasswordText;
    /**
     * Overwritten by every constructor, so getInstance returns the latest dialog, or null before
     * any is built. The -96 result case dismisses through this reference.
     */
    private static TwLoginDialog instance;
    /**
     * True when the submitted password differs from mCurrPassword. It is passed to
     * startLoginThread.
     */
    private boolean isInput = false;

    /**
     * Set when a valid login starts and cleared by the Handler or by a failed input check. While
     * it is true, onClick ignores every view.
     */
    private boolean isLogining = false;
    private TextView tw_forgetpwd_text;
    private TextView tw_findpwd_text;
    ImageView tw_sdk_back_iv, tw_sdk_close_iv;

    public TwLoginDialog(Context context) {
        super(context, RR.style.tw_CustomDialog);
        mContext = context;
        // These default wrap-content params are used only by setContentView in onCreate.
        // setViewSize must therefore be called before the dialog is first shown to have any
        // effect.
        mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        instance = this;
    }

    public static TwLoginDialog getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the system navigation bar while this dialog's window is showing.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and the ids below are resolved by name at run time through UtilCom, while the
        // adapter and animation use RR constants.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(UtilCom.getIdByName("layout", "tw_login_member"), null);

        setContentView(layout, mLayoutParams);

        tw_forgetpwd_text = (TextView) layout.findViewById(UtilCom.getIdByName("id", "tw_forgetpwd_text"));
        tw_findpwd_text = (TextView) layout.findViewById(UtilCom.getIdByName("id", "tw_findpwd_text"));
        // Gives both text links an underline paint flag.
        tw_forgetpwd_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        tw_findpwd_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

        tw_sdk_close_iv = (ImageView) layout.findViewById(UtilCom.getIdByName("id", "tw_sdk_close_iv"));
        tw_sdk_back_iv = (ImageView) layout.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));

        tw_forgetpwd_text.setOnClickListener(this);
        tw_findpwd_text.setOnClickListener(this);

        tw_sdk_close_iv.setOnClickListener(this);
        tw_sdk_back_iv.setOnClickListener(this);

        mAccount = (EditText) layout.findViewById(UtilCom.getIdByName("id", "tw_account_login_account"));
        mPassword = (EditText) layout.findViewById(UtilCom.getIdByName("id", "tw_account_login_password"));
        mLoginButton = (Button) layout.findViewById(UtilCom.getIdByName("id", "tw_account_login_log"));
        mLoginButton.setOnClickListener(this);

        mLoginMore = (ImageView) layout.findViewById(UtilCom.getIdByName("id", "tw_account_login_more"));
        mLoginMore.setOnClickListener(this);

        mForgetPassword = (TextView) layout.findViewById(UtilCom.getIdByName("id", "tw_login_forget_password"));
        mForgetPassword.setOnClickListener(this);

        mLayout = (LinearLayout) layout.findViewById(UtilCom.getIdByName("id", "tw_account_layout"));
        mImageRemote = (ImageView) layout.findViewById(UtilCom.getIdByName("id", "tw_login_remote"));
        mLoginProgress = layout.findViewById(UtilCom.getIdByName("id", "tw_login_progress"));
        // The overlay is registered as a click target and starts hidden. It becomes visible only
        // when a valid login is submitted.
        mLoginProgress.setOnClickListener(this);
        mLoginProgress.setVisibility(View.GONE);

        mAccount.setText(mAccountText);
        mPassword.setText(mPasswordText);

        mDeleteAccount = (ImageView) layout.findViewById(UtilCom.getIdByName("id", "tw_login_del_account"));
        mDeleteAccount.setOnClickListener(this);

        mDeletePassword = (ImageView) layout.findViewById(UtilCom.getIdByName("id", "tw_login_del_password"));
        mDeletePassword.setOnClickListener(this);

        // 当前登录框，默认输入密码
        mCurrPassword = mPassword.getText().toString();

        // 账号编辑框获取焦点
        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 得到账号编辑框的文本
                String accountStr = mAccount.getText().toString();
                // Any focus change on either field closes the history popup.
                closePopWindow();
                // The clear icon is decided only when focus changes. A field that gains focus
                // while empty keeps the icon hidden even after typing, because no text listener
                // toggles it.
                if (hasFocus) {
                    // 账号编辑框获取焦点，清除按钮根据情况显示
                    if (accountStr != null && !accountStr.equals("")) {
                        mDeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 账号编辑框失去焦点，清除按钮不显示
                    mDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        // 密码编辑框获取焦点
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String passwordStr = mPassword.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    // 密码编辑框获取焦点，清除按钮根据情况显示
                    if (passwordStr != null && !passwordStr.equals("")) {
                        mDeletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 密码编辑框失去焦点，清除按钮不显示
                    mDeletePassword.setVisibility(View.GONE);
                }
            }
        });

        // Outside touches do not cancel the dialog. It closes through the close or back icons, the
        // back key, or a successful login.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Static and shared by every dialog instance. The adapter reads it live on each call, so
     * replacing it with setList changes what the next popup shows.
     */
    private static List<LoginInfo> mLoginInfoList;

    public static void setList(List<LoginInfo> list) {
        mLoginInfoList = list;
    }

    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    @Override
    public void onClick(View v) {
        // While a login is in flight, every click is dropped, including close, back and the
        // overlay.
        if (isLogining) {
            return;
        }

        if (v == mLoginButton) {

            // Set before validation so a second tap during the check is ignored. It is reset below
            // if the input is rejected.
            isLogining = true;
            // 得到用户名
            String name = mAccount.getText().toString();
            // 得到密码
            String password = mPassword.getText().toString();
            closePopWindow();
            // 判断密码框内容是否改变
            if (mCurrPassword.equals(password)) {
                isInput = false;
            } else {
                isInput = true;
            }

            // 判断输入是否合法
            if (checkLoginInputText(name, password)) {

                // 显示远程登录第一步动画
                mLoginProgress.setVisibility(View.VISIBLE);
                // 显示远程登录第二步动画
                Animation operatingAnim = AnimationUtils.loadAnimation(mContext, RR.anim.tw_login_anim);
                operatingAnim.setInterpolator(new LinearInterpolator());
                mImageRemote.startAnimation(operatingAnim);
                // The Handler is registered before the thread starts, so a result posted by
                // TwLoginControl can reach this dialog.
                TwLoginControl.setmHandler(mHandler);

                // 如果账号选择界面没有关闭,先关闭账号选择界面
                if (TwChooseLoginDialog.getInstance() != null) {
                    TwChooseLoginDialog.getInstance().dismiss();
                }

                TwLoginControl.getInstance().startLoginThread(mContext, name, password, isInput);

                TwControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "submit_login");

            } else {
                isLogining = false;
            }

        } else if (v == mLoginProgress) {
            // 关闭远程登录动画
            mImageRemote.clearAnimation();
            mLoginProgress.setVisibility(View.GONE);

        } else if (v == mLoginMore) {
            clickLoginMore();

        } else if (v == mForgetPassword) {
            Log.i(TAG, "wd_login_forget_password");
            TwPlatform.getInstance().twEnterForgetPwdCenter(mContext);

        } else if (v == mDeleteAccount) {
            // Clearing the account also clears the password, and it hides only the account clear
            // icon.
            mAccount.setText("");
            mPassword.setText("");
            mDeleteAccount.setVisibility(View.GONE);

        } else if (v == mDeletePassword) {
            mPassword.setText("");
            mDeletePassword.setVisibility(View.GONE);

        } else if (v == tw_forgetpwd_text) {
            TwPlatform.getInstance().twEnterForgetPwdCenter(mContext);

        } else if (v == tw_findpwd_text) {
            TwControlCenter.getInstance().enterfindVisitorAccount(mContext);

        } else if (v == tw_sdk_close_iv) {

            // Closing the dialog this way sends nothing to the login listener, unlike the back
            // key, which sends -1. The back icon below behaves the same as this close icon.
            closePopWindow();
            this.dismiss();

        } else if (v == tw_sdk_back_iv) {

            closePopWindow();
            this.dismiss();

        } else {
            Log.i(TAG, "onClick default");
        }
    }

    // 再次输入账号 的 点击图标
    private void clickLoginMore() {
        // With no saved logins, the more icon does nothing.
        if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
            return;
        }

        // The popup is built lazily and later clicks only toggle it. closePopWindow nulls pop, so
        // after a focus change or dismissal the next click builds a fresh popup, while the adapter
        // is reused.
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
            }
            mListView = new ListView(mContext);
            mListView.setDividerHeight(1);
            Drawable drawable = mContext.getApplicationContext().getResources()
                    .getDrawable(AppInfoUtils.getStaticId(mContext, "tw_divider", "drawable"));
            mListView.setDivider(drawable);
            // The popup width is taken from the account row's laid-out width at click time, so it
            // matches the row it drops below.
            pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mListView.setAdapter(mAdapter);
            pop.showAsDropDown(mLayout);
            isShow = true;

        } else {
            // Toggles the existing popup. Hiding it here keeps pop alive for the next show.
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else if (!isShow) {
                pop.showAsDropDown(mLayout);
                isShow = true;
            }
        }
    }

    // 登录输入判断
    public boolean checkLoginInputText(String name, String password) {
        // 判断用户名
        if (name != null && name.length() >= 4) {
            // 判断密码
            if (password == null || password.length() < 6) {
                // Requires an account of at least 4 characters and a password of at least 6. For
                // example, "abcd" with "12345" fails here with the password toast.
                Toast.makeText(getContext(), RR.string.tw_password_null, Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            // The account is checked first. "abc" fails here whatever the password is, so only one
            // toast is shown per attempt.
            Toast.makeText(getContext(), RR.string.tw_eltatorAcount_check, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A null argument is ignored and the previous value kept. Before onCreate the text is only
     * stored, and afterwards it is written straight into the field.
     */
    public void setAccountText(String accountText) {
        if (accountText == null) {
            return;
        }
        mAccountText = accountText;
        if (mAccount != null) {
            mAccount.setText(mAccountText);
        }
    }

    public void setPasswordText(String passwordText) {
        if (passwordText == null) {
            return;
        }
        this.mPasswordText = passwordText;
        if (mPassword != null) {
            mPassword.setText(this.mPasswordText);
        }
    }

    /**
     * onClick recomputes isInput before every login, so a value set here is replaced when the
     * login button is pressed.
     */
    public void setIsInput(boolean input) {
        isInput = input;
    }

    // 历史登录账号列表Adapter
    class LoginHistoryAdapter extends BaseAdapter {
        /**
         * An inner class, so it reads the outer static list and fields such as mAccount and pop
         * directly.
         */
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i(TAG, "mLoginInfoList size:" + mLoginInfoList.size());
        }

        @Override
        public int getCount() {
            // The count follows the shared list on every call, so it reflects whatever list
            // setList last supplied.
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i(TAG, "getView position:" + position);
            // Held in final locals so the row's click listener captures this entry's account and
            // password.
            final String name = mLoginInfoList.get(position).getU();
            final String password = mLoginInfoList.get(position).getP();
            Holder holder;

            // A recycled row reuses its Holder from the view tag, and only a new row is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(RR.layout.tw_login_history_popup, null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(RR.id.tw_history_account);
                holder.image = (ImageView) convertView.findViewById(RR.id.tw_account_is_select);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row, its text and its check image all take the position as their view id.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // The check mark shows on the entry whose account equals the current account text.
                if (name.equals(mAccount.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A pick hides the popup without nulling it, so isShow is cleared and the
                        // next more-click shows the same popup again. The picked password becomes
                        // mCurrPassword, so it counts as not typed. notifyDataSetChanged moves the
                        // check mark.
                        pop.dismiss();
                        mAccount.setText(name);
                        mPassword.setText(password);
                        mCurrPassword = password;
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;

            void setId(int position) {
                view.setId(position);
                image.setId(position);
            }
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // This code is forwarded unless a case below changes it. Here -98, -97 and unknown
            // codes all report -100.
            int resultCode = -100;
            switch (msg.what) {
                // Stops the progress overlay, shows a network-error toast and reports -3.
                case -99:
                    // 远程登录等待动画
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), RR.string.tw_network_error, Toast.LENGTH_SHORT).show();
                    resultCode = -3;
                    break;
                case -98:
                    // 远程登录等待动画
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), RR.string.tw_error_parameters, Toast.LENGTH_SHORT).show();
                    break;
                case -97:
                    // 远程登录等待动画
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), RR.string.tw_input_form_error, Toast.LENGTH_SHORT).show();
                    break;

                // Dismisses the dialog held in the static instance, which is the latest one
                // constructed, then clears the other dialogs through TwLoginControl and reports 0.
                case -96:
                    instance.dismiss();
                    TwLoginControl.clearAllDialog();
                    resultCode = 0;
                    break;
                default:
                    break;
            }

            // Every message ends the attempt. Clicks are accepted again and this Handler is
            // detached from TwLoginControl.
            isLogining = false;
            TwLoginControl.setmHandler(null);
            // The code reaches the listener as an empty message whose what field is the code, and
            // only when a listener is registered.
            if (EltaTorCallBackListener.mOnLoginProcessListener != null)
                EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(resultCode);
        }
    };

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The popup is closed first so it does not stay on screen after the dialog is gone.
        closePopWindow();
        super.dismiss();
    }

    private void closePopWindow() {
        // pop is nulled only when the popup was visible. A hidden popup is kept for reuse by
        // clickLoginMore.
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The listener is told -1, and the key still goes on to the default handling below.
            case KeyEvent.KEYCODE_BACK:

                exitLogin();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        // Only notifies the listener with -1. The dialog itself is not dismissed here.
        if (EltaTorCallBackListener.mOnLoginProcessListener != null)
            EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
    }
}
