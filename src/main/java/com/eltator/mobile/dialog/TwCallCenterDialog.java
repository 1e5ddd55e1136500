/*
 * Runs the service centre as one dialog. Three radio buttons switch between a complaint fragment
 * and two issue lists fetched through CommService, and picking an issue hides the list and shows
 * the matching chat fragment. mTab records the current tab: it decides which list a tapped row
 * indexes and whether a late server answer is still shown. The fragments are added once and then
 * only shown or hidden. While its view exists, the dialog listens on EventBus for a submitted
 * complaint and for the unread count.
 */
package com.eltator.mobile.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.BaseCustomFragmentDialog;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.mobile.net.model.IssueListBean;
import com.eltator.mobile.net.model.OldIssueListBean;
import com.eltator.mobile.net.model.UnreadNumBean;
import com.eltator.mobile.net.service.CommService;
import com.eltator.mobile.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客服中心：三个标签页
 * - 投诉：TwDiaComplaintFragment
 * - 客服回覆：玩家未结束的问题列表，点一条打开 TwDiaChatFragment 继续对话
 * - 历史记录：已结束的问题列表，点一条打开 TwDiaRecordChatFragment 查看
 * 选中的问题通过 EventBus 交给对应的 fragment；fragment 发来的未读数显示在“客服回覆”上，
 * 投诉提交成功（字符串 "1"）后清空输入并切到“客服回覆”。
 */
public class TwCallCenterDialog extends BaseCustomFragmentDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mCloseView;
    private RadioButton mComplaintRb, mRevertListRb, mRecordListRb;
    private ListView mIssueListView;
    private View mEmptyView;
    /**
     * The tab's original label, kept so the unread count can be added to it and removed again.
     */
    private CharSequence mRevertListText;

    private TwDiaComplaintFragment mComplaintFragment;
    private TwDiaChatFragment mChatFragment;
    private TwDiaRecordChatFragment mRecordChatFragment;

    /**
     * Filled from the latest list answer in server order; row positions in the list view index
     * straight into these.
     */
    private List<IssueListBean.DataBean> mIssues = new ArrayList<>();
    private List<OldIssueListBean.DataBean> mOldIssues = new ArrayList<>();
    // 当前标签：0 投诉，1 客服回覆，2 历史记录
    private int mTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once; if the dialog's view is created again, the same rootView and
        // its listeners are reused.
        if (rootView == null) {
            rootView = inflater.inflate(RR.layout.tw_service_center_dialog, container, false);
            initView();
        }
        // Removes the title bar. DialogFragment puts this view into the dialog only after
        // onCreateView, so the feature is requested before any content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered here and unregistered in onDestroyView, so events reach the dialog only while
        // its view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initView() {
        mCloseView = rootView.findViewById(UtilCom.getIdByName("id", "tw_close_dia_iv"));
        mCloseView.setOnClickListener(this);
        mComplaintRb = (RadioButton) rootView.findViewById(RR.id.tw_complaint_rb);
        mRevertListRb = (RadioButton) rootView.findViewById(RR.id.tw_revert_list_rb);
        mRecordListRb = (RadioButton) rootView.findViewById(RR.id.tw_record_list_rb);
        mComplaintRb.setOnClickListener(this);
        mRevertListRb.setOnClickListener(this);
        mRecordListRb.setOnClickListener(this);
        mRevertListText = mRevertListRb.getText();

        mIssueListView = (ListView) rootView.findViewById(UtilCom.getIdByName("id", "tw_issue_lv"));
        mEmptyView = rootView.findViewById(UtilCom.getIdByName("id", "tw_issue_empty_tv"));
        mIssueListView.setOnItemClickListener(this);

        mComplaintFragment = new TwDiaComplaintFragment();
        mChatFragment = new TwDiaChatFragment();
        mRecordChatFragment = new TwDiaRecordChatFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check keeps the fragments from being added a second time when the view is recreated,
        // because the child fragment manager still holds them.
        if (getChildFragmentManager().findFragmentById(RR.id.tw_content_fl) == null) {
            // 三个 fragment 一直挂着（各自在 EventBus 上注册），切换标签只是显示 / 隐藏
            getChildFragmentManager().beginTransaction()
                    .add(RR.id.tw_content_fl, mComplaintFragment)
                    .add(RR.id.tw_content_fl, mChatFragment)
                    .add(RR.id.tw_content_fl, mRecordChatFragment)
                    .hide(mChatFragment)
                    .hide(mRecordChatFragment)
                    .commit();
            mComplaintRb.setChecked(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 标签页和对话内容需要较大的窗口：屏幕的 80% 宽、85% 高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // E.g. a 1080x1920 screen gives an 864 by 1632 pixel window; this is done in onStart
        // because the dialog's window exists by then.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.85));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseView) {
            dismiss();
        } else if (v == mComplaintRb) {
            // The complaint tab shows no list, only its fragment.
            mTab = 0;
            showList(null);
            showOnly(mComplaintFragment);
        } else if (v == mRevertListRb) {
            loadIssues(false);
        } else if (v == mRecordListRb) {
            loadIssues(true);
        }
    }

    private void showOnly(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .hide(mComplaintFragment)
                .hide(mChatFragment)
                .hide(mRecordChatFragment)
                .show(fragment)
                .commit();
    }

    /**
     * Used while a list is showing, so that no fragment covers it.
     */
    private void hideFragments() {
        getChildFragmentManager().beginTransaction()
                .hide(mComplaintFragment)
                .hide(mChatFragment)
                .hide(mRecordChatFragment)
                .commit();
    }

    /**
     * 请求问题列表并显示：old 为 false 时是未结束的问题（do=issueList），true 时是已结束的（do=oldIssueList）
     */
    private void loadIssues(final boolean old) {
        // mTab is set before the request is sent, so an answer for a tab the user has since left
        // is ignored in onNext.
        mTab = old ? 2 : 1;
        hideFragments();
        showList(null);
        Map<String, Object> map = new ArrayMap<>();
        if (old) {
            map.put("do", "oldIssueList");
            new CommService<OldIssueListBean>(getActivity(), OldIssueListBean.class, true, map) {
                @Override
                protected void onNext(OldIssueListBean bean) {
                    if (mTab == 2) {
                        mOldIssues = bean.getData();
                        List<String> texts = new ArrayList<>();
                        for (OldIssueListBean.DataBean issue : mOldIssues) {
                            // 以第一条消息（玩家的问题）作为标题
                            List<OldIssueListBean.DataBean.ResponseBean> response = issue.getResponse();
                            texts.add(response == null || response.isEmpty() ? "" : response.get(0).getContent());
                        }
                        showList(texts);
                    }
                }
            }.postIssue();
        } else {
            map.put("do", "issueList");
            new CommService<IssueListBean>(getActivity(), IssueListBean.class, true, map) {
                @Override
                protected void onNext(IssueListBean bean) {
                    if (mTab == 1) {
                        mIssues = bean.getData();
                        List<String> texts = new ArrayList<>();
                        for (IssueListBean.DataBean issue : mIssues) {
                            // Each row is the tw_center_issue_no string formatted with the issue
                            // id.
                            texts.add(mContext.getString(UtilCom.getIdByName("string", "tw_center_issue_no"), issue.getIssue_id()));
                        }
                        showList(texts);
                    }
                }
            }.postIssue();
        }
    }

    /**
     * 显示问题列表，列表为空时显示“暂无记录”；texts 为 null 时两者都隐藏
     */
    private void showList(List<String> texts) {
        // A null adapter clears the rows. E.g. an empty list shows only the empty text, ["a"]
        // shows only the list, and null shows neither.
        mIssueListView.setAdapter(texts == null ? null : new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, texts));
        mIssueListView.setVisibility(texts != null && !texts.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(texts != null && texts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is hidden while a chat is open; the row position indexes the list of the
        // current tab.
        showList(null);
        if (mTab == 2) {
            showOnly(mRecordChatFragment);
            // The selected issue bean is posted on EventBus; the fragment that handles that bean
            // type shows it.
            EventBus.getDefault().post(mOldIssues.get(position));
        } else {
            showOnly(mChatFragment);
            EventBus.getDefault().post(mIssues.get(position));
        }
    }

    /**
     * 投诉提交成功
     */
    public void onEventMainThread(String event) {
        // Only "1" means a submitted complaint. The input is cleared, the reply tab is checked by
        // code (setChecked does not fire its click listener), and the open issues are loaded.
        if ("1".equals(event)) {
            mComplaintFragment.cleanInputEt();
            mRevertListRb.setChecked(true);
            loadIssues(false);
        }
    }

    /**
     * 客服回覆的未读数
     */
    public void onEventMainThread(UnreadNumBean event) {
        int num = event.getUnread_num();
        // E.g. a label "Replies" with 3 unread becomes "Replies(3)"; 0 or less restores the plain
        // label.
        mRevertListRb.setText(num > 0 ? mRevertListText + "(" + num + ")" : mRevertListText);
    }
}
