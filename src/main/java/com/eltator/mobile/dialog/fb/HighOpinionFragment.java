/*
 * Shows one page with a gift image, a button that opens a link in the system browser, and a text
 * that shows an explanation notice. onCreateView inflates the layout once and calls initView.
 * initView reads argument "1" as JSON text, copies image_url, introduction, android_url, starttime
 * and endtime into fields, and starts a thread that sets the image. The button's click handler
 * compares the current time with starttime and endtime before opening android_url, calling
 * getXubao("1") and recording type "1" on TwPlatform. The button shows tw_pinglun_suc when a
 * stored value is "1" and after a successful click.
 */
package com.eltator.mobile.dialog.fb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.utils.image.MyImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好评
 */
public class HighOpinionFragment extends Fragment {

    /**
     * Cached across onCreateView calls, so the layout, fields and listeners are built once per
     * fragment instance.
     */
    View root;
    MyImageView gift_img_id;
    Button go_highopinion_btn;
    TextView tv_id;

    private Thread thread;

    private String image_url, introduction, starttime, endtime;
    /**
     * Defaults to empty, so jumpSysBrowser receives a non-null string when the JSON lacks
     * android_url.
     */
    private String android_url = "";
    private String share_title, share_content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For a later call on the same instance the cached root is returned without re-reading the
        // arguments.
        if (root == null) {
            root = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_highopinion_fg"), container, false);
            initView();
        }
        return root;
    }

    private void initView() {
        gift_img_id = (MyImageView) root.findViewById(UtilCom.getIdByName("id", "gift_img_id"));

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Holds the JSON text that FacebookFragmentA stores under key "1"; if it is missing or
            // empty, no field is filled, the click skips the time check and the link stays empty.
            final String msg = bundle.getString("1");

            try {
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject mJsonObject = new JSONObject(msg);

                    if (mJsonObject != null) {
                        if (!mJsonObject.isNull("image_url")) {
                            image_url = mJsonObject.getString("image_url");
                        }

                        if (!mJsonObject.isNull("introduction")) {
                            introduction = mJsonObject.getString("introduction");
                        }

                        if (!mJsonObject.isNull("android_url")) {
                            android_url = mJsonObject.getString("android_url");
                        }

                        if (!mJsonObject.isNull("starttime")) {
                            starttime = mJsonObject.getString("starttime");
                        }

                        if (!mJsonObject.isNull("endtime")) {
                            endtime = mJsonObject.getString("endtime");
                        }

                        // Created only when the JSON parsed; when image_url is empty the thread
                        // starts but sets nothing.
                        thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                if (!TextUtils.isEmpty(image_url)) {
                                    gift_img_id.setImageURL(image_url);
                                }
                            }
                        };

                        thread.start();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        go_highopinion_btn = (Button) root.findViewById(UtilCom.getIdByName("id", "go_highopinion_btn"));

        // A stored value of "1" for share_liji_haoping relabels the button on first display; any
        // other or empty value keeps the layout's text.
        String reviewed = ImageUtils.getStringKeyForValue(getActivity(), "share_liji_haoping");
        if (!TextUtils.isEmpty(reviewed)) {
            if (reviewed.equals("1")) {
                String reviewedText = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_pinglun_suc"));
                go_highopinion_btn.setText(reviewedText);
            }
        }

        go_highopinion_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //验证起始时间
                long current = System.currentTimeMillis();

                // The time window applies only when both times are present; with either one
                // missing, every click goes through. Example: start 10:00:00 and end 12:00:00, so
                // a click at exactly 12:00:00 counts as ended and one at exactly 10:00:00
                // proceeds.
                if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)) {
                    long start = UtilCom.getStringToDate(starttime, "yyyy-MM-dd HH:mm:ss");
                    long end = UtilCom.getStringToDate(endtime, "yyyy-MM-dd HH:mm:ss");

                    //已过期
                    if (current >= end) {
                        String tw_huodong_end = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_huodong_end"));
                        Toast.makeText(UtilCom.getInfo().getActivity(), tw_huodong_end, Toast.LENGTH_LONG).show();
                        return;
                    } else if (current < start) {
                        String tw_huodong_nostart = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_huodong_nostart"));
                        Toast.makeText(getActivity(), tw_huodong_nostart, Toast.LENGTH_LONG).show();

                        return;
                    }
                }

                // Reached only after the time checks pass; each such click repeats the browser
                // jump, getXubao("1"), the relabel and the type record.
                TwControlCenter.getInstance().jumpSysBrowser(getActivity(), android_url);
                TwControlCenter.getInstance().getXubao("1");
                String tw_pinglun_suc = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_pinglun_suc"));
                go_highopinion_btn.setText(tw_pinglun_suc);
                //设置评论类型
                TwPlatform.getInstance().setLijihaopingType(UtilCom.getInfo().getActivity(), "1");
            }
        });

        tv_id = (TextView) root.findViewById(UtilCom.getIdByName("id", "tv_id"));

        tv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tw_huodong_shuoming = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_huodong_shuoming"));

                // The fallback text is written back into the field, so later clicks reuse it
                // without checking again.
                if (TextUtils.isEmpty(introduction)) {
                    introduction = "暂无说明";
                }
                TwControlCenter.getInstance().showNotice(getActivity(), tw_huodong_shuoming, introduction);//说明
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
