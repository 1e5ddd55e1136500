/*
 * Binds a phone number or an email address to the signed-in account in two steps: request a
 * verification code, then submit that code. showDia builds a CustomDialog, adds the layout and
 * calls initView, which loads region names from a JSON string resource, wires the click handlers
 * and creates two 60-second countdown timers. onClick routes taps: the title tabs switch
 * chooseConfireType between phone (0) and email (1), the send and confirm controls check inputs
 * and call toGetTelBinding or toGetBinding with step 1 or 2, and the region field opens a popup
 * list backed by TelAdapter. Each request runs in an AsyncTask guarded by a busy flag. On success,
 * step 1 starts the matching timer, while step 2 marks the session, navigates back and notifies
 * the personal-center listener.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwListeners;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.custom.CustomDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.CommenHttpResult;
import com.eltator.mobile.net.model.GiftRecordListBean;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.personcenter.fragment.TwPersonCenterFrgmentHomePage;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.CommonAdapter;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱与手机
 */
public class TwEmailConfirmDialog implements View.OnClickListener {
    /**
     * Region names taken from the keys of jsonArea. The field is static and is rebuilt by each
     * successful initView. TelAdapter reads it by position, so its order is the order of the rows
     * in the popup.
     */
    private static List<String> mAreaList;
    private static TwEmailConfirmDialog defaultInstance;
    /**
     * Set from trimmed input in onClick. The AsyncTask in toGetBinding reads mEmailaddress and
     * mEmailcode from these fields rather than from its argument, so they must be set before the
     * task is started.
     */
    protected String mEmailaddress;
    protected String mEmailcode;
    protected String mTelNumber;
    protected String mTelcode;
    private Button tw_confirm_btn;
    private Context mContext;
    private CustomDialog customDialog;
    private ImageView tw_close_dia_iv;
    private TextView tw_get_verification_tv;
    private EditText tw_input_email_et;
    private EditText tw_input_verification_et;
    /**
     * Width ratio handed to the CustomDialog constructor in showDia.
     */
    private float mWith;
    /**
     * Busy flag for email requests. toGetBinding sets it and onPostExecute clears it, so taps made
     * while a request is in flight are ignored. Because the instance is shared, the flag carries
     * over between showDia calls.
     */
    private boolean isChanging = false;
    /**
     * 提交邮箱之1   提交验证码之2
     */
    private int msubmitType;
    private TimeCount time;
    private int type;
    private TextView tw_title_tv;
    /**
     * 0 selects the phone tab and 1 the email tab; it decides which inputs the confirm button
     * checks. initView resets it to 0.
     */
    private int chooseConfireType = 0;
    private TextView tw_get_telverification_tv;
    private EditText tw_input_tel_et;
    private EditText tw_input_telverification_et;
    /**
     * Busy flag for phone requests. It is cleared in onPostExecute of toGetTelBinding and again
     * when the phone countdown finishes.
     */
    private boolean isTelChanging = false;
    private TextView tw_title_tel_tv;
    private TelAdapter mAdapter;
    private LinearLayout linearlayout_email;
    private LinearLayout linearlayout_tel;
    private RelativeLayout tw_title_tel_rel;
    private RelativeLayout tw_title_tel_mail;
    private CommonAdapter<GiftRecordListBean.DataBean> cAdapter;
    /**
     * Region popup, created lazily on the first tap of area_tv_id in clickAreaMore; null means it
     * has not been built for the current layout yet.
     */
    private PopupWindow pop;
    /**
     * request http instance(封装http请求)
     */
    private AsyncTask<Integer, Integer, CommenHttpResult> mAsyncTask;
    /**
     * Cooldown for the email send label: 60 seconds, ticking once per second.
     */
    private CountDownTimer countDownTimer;
    /**
     * Cooldown for the phone send label, with the same timing as countDownTimer.
     */
    private CountDownTimer countDownTimer_tel;
    private CustProgressDialog mProgressdialog;
    private LinearLayout mLayout;
    private ListView mListView;
    /**
     * Filled with TwPersonCenterFrgmentHomePage.getInstance() after a successful step 2, then
     * called so that page can react to the new binding.
     */
    private TwListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;
    /**
     * 绑定手机
     */
    private AsyncTask<Integer, Integer, CommenHttpResult> mAsyncTelTask = null;
    private TextView area_tv_id;
    //当前选择的地区 - 选择器
    private String telArea = "";
    //json区号
    private JSONObject jsonArea = null;
    /**
     * Whether pop is on screen. clickAreaMore toggles it, and adapterShut and a row tap set it to
     * false.
     */
    private boolean isShow = false;

    /**
     * Lazily creates one shared instance with a double check, so later calls get the same object.
     * Fields such as isChanging therefore carry over from one showDia call to the next; the region
     * picker (telArea, pop) starts afresh in initView.
     */
    public static TwEmailConfirmDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (TwEmailConfirmDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwEmailConfirmDialog();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 显示对话框
     *
     * @param context
     */
    public void showDia(Context context, float widthRatio) {
        // Order matters here. initView finds every view through customDialog.getAddedView(), so the layout
        // must be added before initView runs.
        this.mContext = context;
        this.mWith = widthRatio;
        customDialog = new CustomDialog(context, mWith);
        customDialog.show();
        customDialog.addView(AppInfoUtils.getStaticId(context, "tw_email_confirm_dialog", "layout"));
        initView();


    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Reads the region JSON from a string resource through the activity that UtilCom holds,
        // and turns its keys into mAreaList in the JSON iterator's order. If reading or parsing
        // throws, the error is swallowed and jsonArea and mAreaList keep what they held before,
        // which is null on the first run; clickAreaMore then does nothing.
        try {
            String area = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_area_tel"));
            jsonArea = new JSONObject(area);
            mAreaList = new ArrayList<>();
            if (jsonArea != null) {
                Iterator<String> iterator = jsonArea.keys();
                while (iterator.hasNext()) {
                    String areaName = iterator.next();
                    mAreaList.add(areaName);
                }
            }
        } catch (Throwable e) {
        }


        // Resets picker and tab state that the shared instance keeps. A new dialog therefore
        // starts on the phone tab with no region chosen, and the popup is rebuilt against the new
        // layout instead of anchoring to the old one.
        chooseConfireType = 0;
        telArea = "";
        pop = null;
        mAdapter = null;
        // mLayout is both the anchor and the width source for the region popup.
        mLayout = (LinearLayout) customDialog.getAddedView().findViewById(UtilCom.getIdByName("id", "area_layout_id"));
        tw_close_dia_iv = (ImageView) customDialog.getAddedView().findViewById(getId("tw_close_dia_iv"));
        tw_close_dia_iv.setOnClickListener(this);
        tw_input_email_et = (EditText) customDialog.getAddedView().findViewById(getId("tw_input_email_et"));
        tw_input_verification_et = (EditText) customDialog.getAddedView().findViewById(getId("tw_input_verification_et"));
        tw_get_verification_tv = (TextView) customDialog.getAddedView().findViewById(getId("tw_get_verification_tv"));
        tw_get_verification_tv.setOnClickListener(this);
        tw_title_tv = (TextView) customDialog.getAddedView().findViewById(getId("tw_title_tv"));
        tw_input_tel_et = (EditText) customDialog.getAddedView().findViewById(getId("tw_input_tel_et"));
        tw_input_telverification_et = (EditText) customDialog.getAddedView().findViewById(getId("tw_input_telverification_et"));
        tw_get_telverification_tv = (TextView) customDialog.getAddedView().findViewById(getId("tw_get_telverification_tv"));
        tw_get_telverification_tv.setOnClickListener(this);
        tw_title_tel_tv = (TextView) customDialog.getAddedView().findViewById(getId("tw_title_tel_tv"));
        tw_title_tel_rel = (RelativeLayout) customDialog.getAddedView().findViewById(getId("tw_title_tel_rel"));
        tw_title_tel_mail = (RelativeLayout) customDialog.getAddedView().findViewById(getId("tw_title_tel_mail"));
        linearlayout_email = (LinearLayout) customDialog.getAddedView().findViewById(getId("linearlayout_email"));
        linearlayout_tel = (LinearLayout) customDialog.getAddedView().findViewById(getId("linearlayout_tel"));
        area_tv_id = (TextView) customDialog.getAddedView().findViewById(getId("area_tv_id"));
        area_tv_id.setOnClickListener(this);

        tw_title_tv.setOnClickListener(this);
        tw_title_tel_tv.setOnClickListener(this);
        tw_confirm_btn = (Button) customDialog.getAddedView().findViewById(getId("tw_confirm_btn"));
        tw_confirm_btn.setOnClickListener(this);
        // Each tick disables the email send label and appends the whole seconds left. For example,
        // 45000 ms remaining gives the label text followed by "45S". onFinish restores the plain
        // label and makes it clickable again.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("tag", "***********onTick***countDownTimer");
                // UI updates are skipped when there is no context.
                if (mContext != null) {
                    String tw_send_second = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_second"));
                    tw_get_verification_tv.setClickable(false);
                    tw_get_verification_tv.setText(tw_send_second + millisUntilFinished / 1000 + "S");
                }
            }

            @Override
            public void onFinish() {
                if (mContext != null) {
                    String tw_send_second = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_second"));
                    tw_get_verification_tv.setText(tw_send_second);
                    tw_get_verification_tv.setClickable(true);
                }

            }
        };
        // Same cooldown as countDownTimer, but for the phone send label. Its onFinish also clears
        // isTelChanging.
        countDownTimer_tel = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("tag", "***********onTick***countDownTimer");
                if (mContext != null) {
                    String tw_send_second = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_second"));
                    tw_get_telverification_tv.setClickable(false);
                    tw_get_telverification_tv.setText(tw_send_second + millisUntilFinished / 1000 + "S");
                }
            }

            @Override
            public void onFinish() {
                // This is cleared outside the mContext check, so the phone flag resets even when
                // the UI update is skipped.
                isTelChanging = false;
                if (mContext != null) {
                    String tw_send_second = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_second"));
                    tw_get_telverification_tv.setText(tw_send_second);
                    tw_get_telverification_tv.setClickable(true);
                }
            }
        };
    }

    /**
     * Resolves a view id by name with AppInfoUtils against mContext. mContext must already be set,
     * which showDia does before initView.
     */
    private int getId(String id) {
        return AppInfoUtils.getStaticId(mContext, id, "id");
    }


    /**
     * adapterShut runs after every branch that does not return early; the area picker branch
     * returns, so its tap can toggle the popup.
     */
    @Override
    public void onClick(View view) {
        // Close dismisses the dialog and then falls through to adapterShut, which also closes the
        // popup.
        if (view == tw_close_dia_iv) {
            customDialog.dismiss();
        } else if (tw_get_verification_tv == view) {
            // Sending an email code needs a non-empty address. The trimmed address goes into
            // mEmailaddress before toGetBinding, because the background task reads that field.
            if (TextUtils.isEmpty(tw_input_email_et.getText())) {
                String tw_mail_add_nil = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_mail_add_nil"));
                Toast.makeText(mContext, tw_mail_add_nil, Toast.LENGTH_SHORT).show();
                return;
            }
            mEmailaddress = tw_input_email_et.getText().toString().trim();
            msubmitType = 1;
            toGetBinding(mEmailaddress, msubmitType);
        } else if (tw_get_telverification_tv == view) {
            // Sending a phone code needs both a number and a region. telArea stays empty until a
            // row in the region popup is tapped, so the user must pick a region first.
            if (TextUtils.isEmpty(tw_input_tel_et.getText())) {
                String tw_int_telcode = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_int_telcode"));
                Toast.makeText(mContext, tw_int_telcode, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(telArea)) {
                String tw_tel_area_null = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tel_area_null"));
                Toast.makeText(mContext, tw_tel_area_null, Toast.LENGTH_SHORT).show();
                return;
            }
            mTelNumber = tw_input_tel_et.getText().toString().trim();
            msubmitType = 1;
            toGetTelBinding(mTelNumber, msubmitType);
        } else if (tw_confirm_btn == view) {//确定
            // Phone tab confirm. It checks the number, the code and the region in that order. The
            // first empty one shows a toast and returns, which also skips adapterShut. When all
            // are present, the code is sent as step 2.
            if (chooseConfireType == 0) {
                if (TextUtils.isEmpty(tw_input_tel_et.getText())) {
                    String tw_int_telcode = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_int_telcode"));
                    Toast.makeText(mContext, tw_int_telcode, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mEmailaddress = tw_input_tel_et.getText().toString().trim();
                    if (TextUtils.isEmpty(tw_input_telverification_et.getText())) {
                        String tw_input_telinfo = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_input_telinfo"));
                        Toast.makeText(mContext, tw_input_telinfo, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(telArea)) {
                        String tw_tel_area_null = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tel_area_null"));
                        Toast.makeText(mContext, tw_tel_area_null, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mTelcode = tw_input_telverification_et.getText().toString().trim();
                    msubmitType = 2;
                    toGetTelBinding(mTelcode, msubmitType);
                }
            } else {
                if (TextUtils.isEmpty(tw_input_email_et.getText())) {
                    String tw_mail_add_nil = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_mail_add_nil"));
                    Toast.makeText(mContext, tw_mail_add_nil, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mEmailaddress = tw_input_email_et.getText().toString().trim();
                    if (TextUtils.isEmpty(tw_input_verification_et.getText())) {
                        String tw_checkcode_nil = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_checkcode_nil"));
                        Toast.makeText(mContext, tw_checkcode_nil, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mEmailcode = tw_input_verification_et.getText().toString().trim();
                    msubmitType = 2;
                    toGetBinding(mEmailcode, msubmitType);
                }

            }

        } else if (tw_title_tv == view) {
            // Switches to the email tab. It sets chooseConfireType to 1, hides the phone inputs,
            // paints the email tab white and greys the phone tab.
            if (linearlayout_email != null && linearlayout_tel != null) {
                chooseConfireType = 1;
                linearlayout_tel.setVisibility(View.GONE);
                linearlayout_email.setVisibility(View.VISIBLE);
                int grey = Color.parseColor("#dfdfdf");
                int white = Color.parseColor("#ffffff");
                tw_title_tel_mail.setBackgroundColor(white);
                tw_title_tel_rel.setBackgroundColor(grey);
            }
        } else if (tw_title_tel_tv == view) {
            // Switches back to the phone tab, the mirror image of the email branch above.
            if (linearlayout_email != null && linearlayout_tel != null) {
                chooseConfireType = 0;
                linearlayout_tel.setVisibility(View.VISIBLE);
                linearlayout_email.setVisibility(View.GONE);
                int grey = Color.parseColor("#dfdfdf");
                int white = Color.parseColor("#ffffff");
                tw_title_tel_mail.setBackgroundColor(grey);
                tw_title_tel_rel.setBackgroundColor(white);
            }


        } else if (area_tv_id == view) {
            // Returning here keeps adapterShut from closing the popup that clickAreaMore has just
            // opened.
            clickAreaMore();
            return;
        }
        adapterShut();
    }

    /**
     * Does nothing when no region names were loaded. The first tap builds TelAdapter and a
     * ListView with 1 px dividers, wraps them in a PopupWindow as wide as mLayout and drops it
     * below mLayout. Later taps show or hide that same popup according to isShow. The width is
     * read once when the popup is created, so it stays fixed after that.
     */
    private void clickAreaMore() {
        if (mAreaList == null || mAreaList.size() < 1) {
            return;
        }
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new TelAdapter();
                mListView = new ListView(mContext);
                mListView.setDividerHeight(1);
                Drawable drawable = mContext.getApplicationContext().getResources().getDrawable(AppInfoUtils.getStaticId(mContext, "tw_divider", "drawable"));
                mListView.setDivider(drawable);
                pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                mListView.setAdapter(mAdapter);
                pop.showAsDropDown(mLayout);
                isShow = true;
            }
        } else if (isShow) {
            pop.dismiss();
            isShow = false;
        } else if (!isShow) {
            pop.showAsDropDown(mLayout);
            isShow = true;
        }
    }

    /**
     * Email request. It returns at once if one is already running. Otherwise it shows a progress
     * dialog and runs an AsyncTask whose parameter is the step: step 1 asks for a code for
     * mEmailaddress, and step 2 submits mEmailcode. The result is handled in onPostExecute.
     */
    private void toGetBinding(String addressOrCode, int type) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        TwControlCenter.getInstance().setContinue(true);
        mProgressdialog = new CustProgressDialog(mContext, RR.style.tw_LoginDialog,
                mContext.getString(RR.string.tw_is_authentication));
        mProgressdialog.show();
        mAsyncTask = new AsyncTask<Integer, Integer, CommenHttpResult>() {
            // Copied from the execute argument in doInBackground and read again in onPostExecute
            // to pick the success branch.
            int type;

            @Override
            protected CommenHttpResult doInBackground(Integer... integers) {
                // For a step other than 1 or 2, the freshly built CommenHttpResult is returned
                // unchanged.
                CommenHttpResult myRespInfo = new CommenHttpResult();
                type = integers[0];
                if (type == 1) {
                    myRespInfo = TwLoginControl.getInstance().startGetBindingEmailCode(mContext, mEmailaddress);
                } else if (type == 2) {
                    myRespInfo = TwLoginControl.getInstance().startBindingEmail(mContext, mEmailcode);

                }
                return myRespInfo;
            }

            @Override
            protected void onPostExecute(CommenHttpResult postInfo) {
                // The progress dialog is closed and the flag cleared before the result is checked.
                // Any outcome, including a null result, therefore lets the user try again.
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                isChanging = false;
                if (postInfo == null) {
                    String tw_net_timeout = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_timeout"));
                    Toast.makeText(mContext, tw_net_timeout, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A getRet() of 1 means success. Any other value shows the message from the
                // result.
                if (postInfo.getRet() == 1) {
                    if (type == 1) {
                        String get_checkcode = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_checkcode"));
                        Toast.makeText(mContext, get_checkcode, Toast.LENGTH_SHORT).show();
                        // The cooldown starts only after the server has accepted the request to
                        // send a code.
                        countDownTimer.start();

                    } else if (type == 2) {
                        String bindingemailsuccess = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_bindingemailsuccess"));
                        Toast.makeText(mContext, bindingemailsuccess, Toast.LENGTH_SHORT).show();
                        // Step 2 success marks the session as email-bound, navigates back and
                        // notifies the personal-center page. The cast requires that showDia was
                        // given an Activity.
                        TwBaseInfo.gSessionObj.setIsemail("1");
                        TwChangeCenterView.back(mContext);
                        mOnBindPhoneSucListener = TwPersonCenterFrgmentHomePage.getInstance();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnBindPhoneSucListener != null) {
                                    mOnBindPhoneSucListener.onBindPhoneSucListener();
                                }
                            }
                        });
                        // This closes the dialog after a successful email binding.
                        customDialog.dismiss();

                    }
                } else {
                    Toast.makeText(mContext, postInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(postInfo);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        };
        mAsyncTask.execute(type);
    }


    /**
     * Phone request, with the same busy-flag and progress-dialog handling as toGetBinding. Here
     * the value to send comes in as telCode, which is the number for step 1 and the code for any
     * other step.
     */
    private void toGetTelBinding(final String telCode, final int type) {
        if (isTelChanging) {
            return;
        }
        isTelChanging = true;
        TwControlCenter.getInstance().setContinue(true);
        mProgressdialog = new CustProgressDialog(mContext, RR.style.tw_LoginDialog,
                mContext.getString(RR.string.tw_is_authentication));
        mProgressdialog.show();
        mAsyncTelTask = new AsyncTask<Integer, Integer, CommenHttpResult>() {

            @Override
            protected CommenHttpResult doInBackground(Integer... integers) {
                // Maps the chosen region name to its value in jsonArea. It falls back to "CN" when
                // jsonArea is null, when UtilCom.isStringNull reports the value as empty, or when
                // the key is missing, since the JSONException is caught and areaTel keeps "CN".
                // Only step 1 sends this region value along with the number.
                String areaTel = "CN";
                if (jsonArea != null) {
                    try {
                        areaTel = jsonArea.getString(telArea);
                        if (UtilCom.isStringNull(areaTel)) {
                            areaTel = "CN";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (type == 1) {
                    return TwLoginControl.getInstance().startGetBindingCode(mContext, telCode, areaTel);
                } else {
                    return TwLoginControl.getInstance().startGetBinding(mContext, telCode);
                }
            }

            @Override
            protected void onPostExecute(CommenHttpResult postInfo) {
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                // As in the email task, the flag is cleared before the result is checked, so a
                // failed or null result allows a retry.
                isTelChanging = false;
                if (postInfo == null) {
                    // This path shows fixed message strings written in code, not string resources.
                    Toast.makeText(mContext, "\u8acb\u6c42\u5931\u6557", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (postInfo.getRet() == 1) {
                    if (type == 1) {
                        // The phone cooldown starts only after the server has accepted the code
                        // request.
                        countDownTimer_tel.start();
                        Toast.makeText(mContext, "\u9a57\u8b49\u78bc\u5df2\u767c\u9001", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "\u7d81\u5b9a\u6210\u529f", Toast.LENGTH_SHORT).show();
                        // Success updates the session flag, navigates back and notifies the same
                        // listener as the email path, but this branch leaves the dialog open.
                        TwBaseInfo.gSessionObj.setIsemail("1");
                        TwChangeCenterView.back(mContext);
                        mOnBindPhoneSucListener = TwPersonCenterFrgmentHomePage.getInstance();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnBindPhoneSucListener != null) {
                                    mOnBindPhoneSucListener.onBindPhoneSucListener();
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(mContext, postInfo.getMsg(), Toast.LENGTH_SHORT).show();

                }
                super.onPostExecute(postInfo);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        };
        mAsyncTelTask.execute(type);
    }

    /**
     * Dismisses the popup, marks it as hidden and redraws the rows.
     */
    public void adapterShut() {
        // The null check covers taps made before the region popup has ever been built.
        if (pop != null) {
            pop.dismiss();
        }
        isShow = false;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Countdown that, on each tick, updates whichever send label matches the current tab (phone
     * when chooseConfireType is 0, email otherwise). onFinish resets and re-enables both labels.
     * It is the type of the time field.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            Log.d("tag", "**************TimeCount");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("tag", "***********onTick***TimeCount");
            if (mContext != null) {
                String tw_send_second = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_second"));
                if (chooseConfireType == 0) {
                    tw_get_telverification_tv.setClickable(false);
                    tw_get_telverification_tv.setText(tw_send_second + millisUntilFinished / 1000 + "S");
                } else {
                    tw_get_verification_tv.setClickable(false);
                    tw_get_verification_tv.setText(tw_send_second + millisUntilFinished / 1000 + "S");
                }

            }
        }

        @Override
        public void onFinish() {
            if (mContext != null) {
                String tw_send_second = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_second"));
                tw_get_verification_tv.setText(tw_send_second);
                tw_get_verification_tv.setClickable(true);
                tw_get_telverification_tv.setText(tw_send_second);
                tw_get_telverification_tv.setClickable(true);
            }

        }
    }

    /**
     * Lists mAreaList by position. getItem returns null, so rows are identified by position and
     * name only. The constructor reads mAreaList.size(), so mAreaList must be non-null, which
     * clickAreaMore checks before building the adapter.
     */
    class TelAdapter extends BaseAdapter {

        private String TAG = "TelAdapter";

        private LayoutInflater mInflater;

        public TelAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i(TAG, "mLoginInfoList size:" + mAreaList.size());
        }

        @Override
        public int getCount() {
            return mAreaList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.i(TAG, "getView position:" + position);
            // The name is final so the row's click listener can capture it.
            final String name = mAreaList.get(position);
            Holder holder = null;
            // Reuses a recycled row and its Holder when one is given, and otherwise inflates the
            // row layout and tags a new Holder onto it.
            if (convertView == null) {
                convertView = mInflater.inflate(RR.layout.tw_tel_area_popup, null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(RR.id.tw_tel_area_tv);
                holder.image = (ImageView) convertView.findViewById(RR.id.tw_area_is_select);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (holder != null) {
                // The row and both of its child views take the position as their view id.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // Tapping a row's text picks that region: it closes the popup, stores the name in
                // telArea as the later key into jsonArea, shows the name in area_tv_id and marks
                // the popup hidden. The listener is on the text view alone.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        telArea = name;
                        area_tv_id.setText(name);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the text and icon views of one row so that getView can skip findViewById on
         * recycled rows.
         */
        class Holder {
            TextView view;
            ImageView image;

            /**
             * Gives both cached views the same id, the row position passed in.
             */
            void setId(int id) {
                view.setId(id);
                image.setId(id);
            }
        }
    }
}
