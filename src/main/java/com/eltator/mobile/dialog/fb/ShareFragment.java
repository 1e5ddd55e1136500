/*
 * Shows one share item inside a fragment. The arguments carry a JSON string whose fields supply an
 * image, Facebook link share data and a description. The layout is inflated once and cached in
 * root. initView then parses the arguments, starts a thread to load the image, and wires two
 * views. The share button hands share_url, share_title and share_content to TwPlatform, and tv_id
 * opens a notice with the introduction.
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

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.utils.image.MyImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends Fragment {

    MyImageView gift_img_id;
    TextView tv_id;
    Button tw_btn_share;
    View root;

    /**
     * Filled only from the argument JSON. Each stays null when its key is absent or holds JSON
     * null. The click handlers read these later, so a share can be sent with null values.
     */
    private String image_url, introduction, starttime, endtime, share_title, share_content, share_url;

    private Thread thread;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because root is cached, a later onCreateView on the same instance returns the existing
        // views, and initView, with its parsing and thread, runs once per fragment instance.
        if (root == null) {
            root = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_share_fg"), container, false);
            initView();
        }
        return root;
    }

    private void initView() {
        gift_img_id = (MyImageView) root.findViewById(UtilCom.getIdByName("id", "gift_img_id"));

        Bundle data = getArguments();
        if (data != null) {
            // The whole payload is a JSON string under bundle key "2". When it is missing or
            // empty, parsing and the image load are skipped, but the two click listeners below are
            // still set.
            String value = data.getString("2");
            try {
                if (!TextUtils.isEmpty(value)) {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("image_url")) {
                            image_url = jsonObject.getString("image_url");
                        }
                        if (!jsonObject.isNull("introduction")) {
                            introduction = jsonObject.getString("introduction");
                        }
                        if (!jsonObject.isNull("starttime")) {
                            starttime = jsonObject.getString("starttime");
                        }
                        if (!jsonObject.isNull("endtime")) {
                            endtime = jsonObject.getString("endtime");
                        }
                        if (!jsonObject.isNull("share_title")) {
                            share_title = jsonObject.getString("share_title");
                        }
                        if (!jsonObject.isNull("share_content")) {
                            share_content = jsonObject.getString("share_content");
                        }
                        if (!jsonObject.isNull("share_url")) {
                            share_url = jsonObject.getString("share_url");
                        }

                        // The image loads on a new thread, started once per successful parse. The
                        // fields are assigned before start, so the thread sees image_url, and
                        // nothing is loaded when it is empty.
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
                // Malformed JSON fails in the JSONObject constructor, so it is only logged: every
                // field stays null and no image thread starts.
                e.printStackTrace();
            }
        }

        tw_btn_share = (Button) root.findViewById(UtilCom.getIdByName("id", "tw_btn_share"));
        tw_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwPlatform.getInstance().twFBsharelink(getActivity(), share_url, share_title, share_content);
            }
        });

        tv_id = (TextView) root.findViewById(UtilCom.getIdByName("id", "tv_id"));
        tv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice title is a string resource looked up by name through the activity
                // held by UtilCom.getInfo().
                String title = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_huodong_shuoming"));
                if (TextUtils.isEmpty(introduction)) {
                    // An empty introduction is replaced by a fixed fallback text and stored back
                    // in the field, so later clicks reuse it.
                    introduction = "暂无说明";
                }
                TwControlCenter.getInstance().showNotice(getActivity(), title, introduction);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
