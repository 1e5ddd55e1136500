/*
 * A form for filing a complaint. It shows the game name, role and server, a spinner of complaint
 * types loaded from the server, and a description field; submitting sends an "addIssue" request.
 * onCreateView runs initView, which finds the views and fills the labels, then initData, which
 * loads the types through initSp and attaches the spinner listener. mPosition holds the chosen
 * spinner position, and onClick maps it back to a type_id in mTypeListBean. A successful submit
 * shows the server message and posts the string "1" on EventBus. cleanInputEt lets other code
 * clear the description.
 */
package com.eltator.mobile.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.dialog.adapter.TwSpinnerAdapter;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.BaseData;
import com.eltator.mobile.net.model.TypeListBean;
import com.eltator.mobile.net.model.UnreadNumBean;
import com.eltator.mobile.net.service.CommService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 投诉fragment
 */

public class TwDiaComplaintFragment extends Fragment implements View.OnClickListener {


    private Spinner bugSpinner;
    private TextView tw_game_name_tv;
    private TextView tw_game_role_tv;
    private TextView tw_game_service_tv;
    private EditText tw_input_text_et;
    private Button tw_submit_photo_btn;
    private Button tw_submit_btn;
    private TypeListBean mTypeListBean;
    private View rootView;
    /**
     * Stays -1 until the spinner reports a selection; Android spinners usually report their first
     * item once an adapter is set, so it can become 0 without a tap.
     */
    private int mPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // A view inflated earlier is reused; initView and initData still run each time and
            // request the type list again.
            rootView = inflater.inflate(RR.layout.tw_fragment_complaint, container, false);
        }
        initView();
        initData();
        return rootView;
    }

    private void initData() {

        initSp();
    }

    public void cleanInputEt() {
        // Guards calls made before onCreateView has found the field.
        if (null != tw_input_text_et) {
            tw_input_text_et.setText("");
        }
    }

    private void initSp() {

        Map<String, Object> map = new ArrayMap<>();
        map.put("do", "typeList");
        // Loads complaint types. Spinner labels follow the server's order, so a spinner position
        // indexes mTypeListBean.getData() directly.
        new CommService<TypeListBean>(getActivity(), TypeListBean.class, map) {
            @Override
            protected void onNext(TypeListBean baseData) {
                mTypeListBean = baseData;
                Log.i(baseData.toString());
                // Two types named A and B give the labels [A, B]; picking B sets mPosition to 1,
                // which onClick turns into getData().get(1).getType_id().
                List<String> typeNames = new ArrayList<>();
                for (int i = 0; i < baseData.getData().size(); i++) {
                    typeNames.add(baseData.getData().get(i).getName());
                }
                String[] names = typeNames.toArray(new String[baseData.getData().size()]);
                TwSpinnerAdapter twSpinnerAdapter = new TwSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, names);
                bugSpinner.setAdapter(twSpinnerAdapter);

                // Passes the unread count returned with the type list on to other screens.
                EventBus.getDefault().post(new UnreadNumBean(baseData.getUnread_num()));
            }


        }.postIssue();

        // Attached right away, before the type request returns; only onItemSelected changes
        // mPosition, and nothing resets it.
        bugSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initView() {
        initSpnner();
        tw_game_name_tv.setText(AppInfoUtils.getAppName(getActivity()));
        // A role name from the platform's extra data comes first; otherwise the saved "roleName"
        // preference is shown, with a localized placeholder as its default.
        if (TwPlatform.getInstance().mExtraData != null && TwPlatform.getInstance().mExtraData.getRoleName() != null) {
            tw_game_role_tv.setText(TwPlatform.getInstance().mExtraData.getRoleName());
        } else {
            String value = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_role_name_nil"));
            tw_game_role_tv.setText(TwSPUtils.get(getActivity(), "roleName", value).toString());
        }
        // The server name follows the same rule, using the saved "serverName" preference and its
        // own placeholder.
        if (TwPlatform.getInstance().mExtraData != null && TwPlatform.getInstance().mExtraData.getServerName() != null) {
            tw_game_service_tv.setText(TwPlatform.getInstance().mExtraData.getServerName());
        } else {
            String value = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_noserver"));
            tw_game_service_tv.setText(TwSPUtils.get(getActivity(), "serverName", value).toString());
        }
    }

    /**
     * Finds every view on the form, not only the spinner; of the buttons, only submit gets a click
     * listener here.
     */
    private void initSpnner() {
        bugSpinner = rootView.findViewById(getId("tw_sp_choose"));
        tw_game_name_tv = rootView.findViewById(getId("tw_game_name_tv"));
        tw_game_role_tv = rootView.findViewById(getId("tw_game_role_tv"));
        tw_game_service_tv = rootView.findViewById(getId("tw_game_service_tv"));
        tw_input_text_et = rootView.findViewById(getId("tw_input_text_et"));
        tw_submit_photo_btn = rootView.findViewById(getId("tw_submit_photo_btn"));
        tw_submit_btn = rootView.findViewById(getId("tw_submit_btn"));

        tw_submit_btn.setOnClickListener(this);
    }

    private int getId(String name) {
        return AppInfoUtils.getStaticId(getActivity(), name, "id");
    }


    @Override
    public void onClick(View v) {

        if (v == tw_submit_btn) {
            // The type check runs first, so with neither a type nor a description only the type
            // toast appears.
            if (mPosition == -1) {
                String s = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_choosewentitype"));
                Toast.makeText(getActivity(),
                        s,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(tw_input_text_et.getText())) {
                String s = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_disbug"));
                Toast.makeText(getActivity(),
                        s,
                        Toast.LENGTH_SHORT).show();
                return;
            }


            Map<String, Object> map = new ArrayMap<>();
            map.put("do", "addIssue");
            // mTypeListBean is the list loaded in initSp, and mPosition indexes it in the same
            // order as the spinner labels.
            map.put("type_id", mTypeListBean.getData().get(mPosition).getType_id());
            map.put("describe", tw_input_text_et.getText().toString());
            new CommService<BaseData>(getActivity(), BaseData.class, true, map) {
                @Override
                protected void onNext(BaseData baseData) {
                    ToastUtils.toastShow(getActivity(), baseData.getMsg());
                    // Subscribers to String events receive "1" after the issue is added.
                    EventBus.getDefault().post("1");
                }


            }.postIssue();
        }
    }

}
