/*
 * Shows the read-only conversation of an older issue. An OldIssueListBean.DataBean posted on
 * EventBus has its responses sorted oldest first and handed to the adapter. The fragment registers
 * in onCreateView and unregisters in onDestroyView, so events reach it only while its view exists.
 */
package com.eltator.mobile.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltator.mobile.dialog.adapter.TwDiaRecordChatAdapter;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.mobile.net.model.OldIssueListBean;
import com.eltator.mobile.utils.AppInfoUtils;

import java.util.Collections;
import java.util.Comparator;

public class TwDiaRecordChatFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private TwDiaRecordChatAdapter twDiaRecordChatAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        EventBus.getDefault().register(this);
        // A view inflated earlier is reused, but initView still attaches a new empty adapter.
        if (rootView == null) {
            rootView = inflater.inflate(AppInfoUtils.getStaticId(getActivity(), "tw_dia_record_chat_fragment", "layout"), container, false);
        }

        initView();

        return rootView;
    }

    private void initView() {
        listView = rootView.findViewById(getId("tw_recort_chat_lv"));
        twDiaRecordChatAdapter = new TwDiaRecordChatAdapter(getActivity());
        listView.setAdapter(twDiaRecordChatAdapter);
    }


    public void onEventMainThread(OldIssueListBean.DataBean event) {
        // Sorts the event's own response list in place by addtime compared as longs; other holders
        // of that list see the new order too.
        Collections.sort(event.getResponse(), new Comparator<OldIssueListBean.DataBean.ResponseBean>() {
            @Override
            public int compare(OldIssueListBean.DataBean.ResponseBean o1, OldIssueListBean.DataBean.ResponseBean o2) {
                return Long.valueOf(o1.getAddtime()).compareTo(Long.valueOf(o2.getAddtime()));
            }
        });
        twDiaRecordChatAdapter.setData(event.getResponse());
    }

    private int getId(String resName) {

        return AppInfoUtils.getStaticId(getActivity(), resName, "id");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }
}
