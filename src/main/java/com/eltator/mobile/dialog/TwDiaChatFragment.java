/*
 * Shows the message thread of one support issue and lets the user send replies to it. Loading is
 * event-driven: an IssueListBean.DataBean posted on EventBus triggers an "issueResponse" request.
 * Its result is sorted by addtime, kept in mIssueResponseBean and handed to the adapter. A reply
 * sends a "response" request, then appends a local copy of the message to the kept list and
 * re-sorts it. Both requests broadcast the server's unread count as an UnreadNumBean. onClick
 * depends on mIssue, which only an earlier issue event sets.
 */
package com.eltator.mobile.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.mobile.dialog.adapter.TwDiaChatAdapter;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.mobile.net.model.IssueListBean;
import com.eltator.mobile.net.model.IssueResponseBean;
import com.eltator.mobile.net.model.UnreadNumBean;
import com.eltator.mobile.net.service.CommService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.DateUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class TwDiaChatFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ListView listView;
    private TwDiaChatAdapter twDiaChatAdapter;
    private IssueListBean.DataBean mIssue;
    private TextView tw_send_content_tv;
    private EditText tw_input_content_ev;
    private IssueResponseBean mIssueResponseBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with the unregister in onDestroyView, so the fragment receives issue events only
        // while its view exists.
        EventBus.getDefault().register(this);
        // A view inflated earlier is reused, but initView still runs and attaches a new empty
        // adapter, so the list stays blank until the next issue event.
        if (rootView == null) {
            rootView = inflater.inflate(AppInfoUtils.getStaticId(getActivity(), "tw_dia_chat_fragment", "layout"), container, false);
        }

        initView();

        return rootView;
    }

    private void initView() {
        listView = rootView.findViewById(getId("tw_chat_lv"));
        twDiaChatAdapter = new TwDiaChatAdapter(getActivity());
        listView.setAdapter(twDiaChatAdapter);

        tw_input_content_ev = rootView.findViewById(getId("tw_input_content_ev"));
        tw_send_content_tv = rootView.findViewById(getId("tw_send_content_tv"));

        tw_send_content_tv.setOnClickListener(this);
    }

    private int getId(String resName) {

        return AppInfoUtils.getStaticId(getActivity(), resName, "id");

    }

    /**
     * Handles a posted issue. It keeps the issue for later replies and requests that issue's whole
     * response list.
     */
    public void onEventMainThread(IssueListBean.DataBean event) {
        this.mIssue = event;
        // The list of an issue opened before is not this issue's.
        mIssueResponseBean = null;
        Map<String, Object> map = new ArrayMap<>();
        map.put("do", "issueResponse");
        map.put("issue_id", event.getIssue_id());
        map.put("pagesize", 0);
        new CommService<IssueResponseBean>(getActivity(), IssueResponseBean.class, true, map) {
            @Override
            protected void onNext(IssueResponseBean baseData) {
                mIssueResponseBean = baseData;
                // Orders messages oldest first by addtime compared as long values. For example,
                // times 300, 100 and 200 become 100, 200, 300, so the newest message is the last
                // row.
                Collections.sort(baseData.getData(), new Comparator<IssueResponseBean.DataBean>() {
                    @Override
                    public int compare(IssueResponseBean.DataBean o1, IssueResponseBean.DataBean o2) {
                        return Long.valueOf(o1.getAddtime()).compareTo(Long.valueOf(o2.getAddtime()));

                    }
                });
                twDiaChatAdapter.setData(baseData.getData(), mIssueResponseBean.getUser_head());
                // Scrolls to the last row, which after the sort is the newest message.
                listView.setSelection(twDiaChatAdapter.getCount() - 1);

                // Lets other screens update their unread badge from the count returned with this
                // thread.
                EventBus.getDefault().post(new UnreadNumBean(baseData.getUnread_num()));

            }


        }.postIssue();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        if (v == tw_send_content_tv) {
            // An empty input shows a toast and sends no request.
            if (TextUtils.isEmpty(tw_input_content_ev.getText())) {
                String s = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_contentnokong"));
                ToastUtils.toastShow(getActivity(), s);
                return;
            }


            final String content = tw_input_content_ev.getText().toString();
            Map<String, Object> map = new ArrayMap<>();
            map.put("do", "response");
            // Replies go to the issue last received by onEventMainThread.
            map.put("issue_id", mIssue.getIssue_id());
            map.put("content", content);
            new CommService<IssueResponseBean>(getActivity(), IssueResponseBean.class, true, map) {
                @Override
                protected void onNext(IssueResponseBean baseData) {
                    EventBus.getDefault().post(new UnreadNumBean(baseData.getUnread_num()));
                    // Builds a local copy of the reply instead of reloading the thread; its time
                    // comes from DateUtils.getTime() on the device.
                    IssueResponseBean.DataBean dataBean = new IssueResponseBean.DataBean();
                    dataBean.setAddtime(DateUtils.getTime());
                    // The content that was sent, not what the input holds now.
                    dataBean.setContent(content);
                    dataBean.setFrom_type("1");
                    // The input is cleared only inside onNext, so the typed text stays if onNext
                    // is never reached.
                    tw_input_content_ev.setText("");
                    // Relies on the list loaded by onEventMainThread; if it never loaded, the thread
                    // is loaded now, with this reply.
                    if (mIssueResponseBean == null) {
                        onEventMainThread(mIssue);
                        return;
                    }
                    mIssueResponseBean.getData().add(dataBean);
                    // Re-sorted after the append, so a reply whose device time is earlier than a
                    // server message's time lands before that message, not at the end.
                    Collections.sort(mIssueResponseBean.getData(), new Comparator<IssueResponseBean.DataBean>() {
                        @Override
                        public int compare(IssueResponseBean.DataBean o1, IssueResponseBean.DataBean o2) {
                            return Long.valueOf(o1.getAddtime()).compareTo(Long.valueOf(o2.getAddtime()));

                        }
                    });
                    // The user head from this reply's response replaces the one loaded with the
                    // thread.
                    twDiaChatAdapter.setData(mIssueResponseBean.getData(), baseData.getUser_head());
                    listView.setSelection(twDiaChatAdapter.getCount() - 1);
                }


            }.postIssue();
        }
    }
}
