/*
 * Runs an activity sized as a floating window that hosts up to two pager pages, a
 * HighOpinionFragment and a ShareFragment. onCreate sizes the window by screen orientation, then
 * initView parses the "msg" intent extra as JSON. A non-null "1" entry enables the
 * HighOpinionFragment page, and the "2" entry is handed to the share page. Two header buttons
 * switch pages and recolour each other, and the static barNum tells the pager how many pages to
 * build. The close icon finishes the activity, and activity results are forwarded to the Facebook
 * CallbackManager created in initView.
 */
package com.eltator.mobile.dialog.fb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动Dialog
 */
@SuppressLint("InlinedApi")
public class FacebookFragmentA extends FragmentActivity {
    private static final String TAG = "FacebookGroup";

    private ViewPagerSlide vp;
    private RadioGroup radioGroup; //tab按钮


    /**
     * Page count read by the pager adapter's getCount and getItem; being static, it is shared by
     * every instance of this activity.
     */
    private static int barNum = 2;
    RelativeLayout tw_btn_highopinion, tw_btn_share;

    private Bundle bundle_highOpinion, bundle_share; //参数

    /**
     * Created at the start of initView, which runs from onCreate, so it is set before
     * onActivityResult can use it.
     */
    public CallbackManager mCallbackManager;

    private String gift_name;

    private ImageView tw_close_id = null;

    /**
     * Set true only when the parsed JSON has a non-null "1" entry; it decides both the first
     * button's visibility and barNum.
     */
    private Boolean hasHighOpinionTab = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UtilCom.getIdByName(this, "layout", "facebookgroup_layout"));

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        //判断是否是横竖屏
        int ori = this.getResources().getConfiguration().orientation; //获取屏幕方向

        // In landscape both sides come from the display height: a height of 1080 gives a window
        // 972 wide and 756 tall.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.width = (int) (display.getHeight() * 0.9); //设置宽度
            lp.height = (int) (display.getHeight() * 0.7); //设置高度
            getWindow().setAttributes(lp);

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            lp.width = (int) (display.getWidth() * 0.9); //设置宽度
            // In portrait both sides come from the width, e.g. a width of 720 gives 648 by 504.
            lp.height = (int) (display.getWidth() * 0.7); //设置高度
            getWindow().setAttributes(lp);
        } else {
            // Any other orientation value takes 70% of each display side.
            lp.width = (int) (display.getWidth() * 0.7); //设置宽度
            lp.height = (int) (display.getHeight() * 0.7); //设置高度
            getWindow().setAttributes(lp);
        }

        // Called after setContentView so that the findViewById lookups inside it find the inflated
        // layout.
        initView();
    }

    private void initView() {
        mCallbackManager = FaceBookControl.initCallbackManager(this);

        String msg = getIntent().getStringExtra("msg");

        try {
            // If msg does not parse, the exception skips the tab buttons and pager set-up
            // entirely, leaving only the close icon wired below.
            final JSONObject json = new JSONObject(msg);

            if (json != null && !json.isNull("1")) {
                hasHighOpinionTab = true;
            }

            tw_btn_highopinion = (RelativeLayout) findViewById(UtilCom.getIdByName("id", "tw_btn_highopinion"));
            tw_btn_share = (RelativeLayout) findViewById(UtilCom.getIdByName("id", "tw_btn_share"));

            // Each tab button selects its page, paints itself tw_light_blue and paints the other
            // tw_bg_blue_color2; vp is assigned further down in this method, before any click can
            // be delivered.
            tw_btn_highopinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(0);
                    tw_btn_highopinion.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_light_blue")));

                    if (tw_btn_share != null) {
                        tw_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_bg_blue_color2")));
                    }
                }
            });
            tw_btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(1);
                    tw_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_light_blue")));

                    if (tw_btn_highopinion != null) {
                        tw_btn_highopinion.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_bg_blue_color2")));
                    }
                }
            });

            // barNum is static, so reset it before deciding the tab count for this launch
            barNum = 2;
            // Example: msg {"2": "..."} with no "1" hides the first button, leaves barNum at 1 and
            // pre-highlights the share button, because it is the only page from the start.
            if (!hasHighOpinionTab) {
                tw_btn_highopinion.setVisibility(View.GONE);
                barNum = 1;
                tw_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_light_blue")));
            }

            vp = (ViewPagerSlide) findViewById(UtilCom.getIdByName("id", "vp"));
            vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                @Override
                public Fragment getItem(int postion) {
                    Fragment fragment = null;

                    switch (postion) {
                        case 0:
                            // With a single page, position 0 must be the share page, because the
                            // HighOpinionFragment page is the one dropped.
                            if (barNum == 1) {
                                fragment = new ShareFragment();
                                bundle_share = new Bundle();
                                if (bundle_share != null) {
                                    if (json != null && !json.isNull("2")) {
                                        try {
                                            // Only the raw string under key "2" is passed on,
                                            // under the same key.
                                            bundle_share.putString("2", json.getString("2"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                fragment.setArguments(bundle_share);
                            } else {
                                fragment = new HighOpinionFragment();
                                bundle_highOpinion = new Bundle();
                                if (bundle_highOpinion != null) {
                                    if (json != null && !json.isNull("1")) {
                                        try {
                                            // The "1" entry goes over as its JSON text, which
                                            // HighOpinionFragment parses itself.
                                            bundle_highOpinion.putString("1", json.getString("1"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                fragment.setArguments(bundle_highOpinion);
                            }
                            break;
                        case 1:
                            // Position 1 is requested only when getCount reports 2.
                            fragment = new ShareFragment();
                            bundle_share = new Bundle();
                            if (bundle_share != null) {
                                if (json != null && !json.isNull("2")) {
                                    try {
                                        bundle_share.putString("2", json.getString("2"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            fragment.setArguments(bundle_share);
                            break;
                    }

                    return fragment;
                }

                @Override
                public int getCount() {
                    // Read each time the adapter is queried, so it reflects the value chosen above
                    // for this launch.
                    return barNum;
                }
            });

            vp.setSlide(false);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        tw_close_id = (ImageView) findViewById(UtilCom.getIdByName("id", "tw_close_id"));

        // Wired outside the try, so the window can still be closed when the JSON fails to parse.
        if (tw_close_id != null) {
            tw_close_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed for Facebook callbacks registered on this manager to receive the
        // returned result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
