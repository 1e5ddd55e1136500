/*
 * Shows a dialog of gift records in a pull-to-refresh list, requesting 10 rows per page; each row
 * gives a name, key and remark, plus a button that copies the key and toasts a success message.
 * Paging runs on three shared fields: callers set page and a flag before initData, and its
 * response handler reads the flag to replace or append rows and then moves page on. showDia starts
 * a refresh of page 1, pulling down refreshes again, and pulling up loads the next page.
 * TwGiftCenterDialog opens it through getDefault.
 */
package com.eltator.mobile.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.eltator.mobile.custom.CustomDialog;
import com.eltator.mobile.net.model.GiftRecordListBean;
import com.eltator.mobile.net.service.CommService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.CommonAdapter;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.utils.ViewHolder;
import com.eltator.mobile.widget.pulltorefresh.PullListView;
import com.eltator.mobile.widget.pulltorefresh.PullOnListViewListener;

import java.util.Map;

public class TwGiftGetRecerdDialog {
    private static TwGiftGetRecerdDialog defaultInstance;
    private ImageView tw_close_dia_iv;
    private PullListView tw_get_recerd_lv;
    /**
     * Next page to request. Trace: show asks for page 1 and its response sets 2; a load-more then
     * asks for 2, appends the result and sets 3.
     */
    private int page = 1;
    private Context mContext;
    private float mWith;
    private CustomDialog customDialog;
    /**
     * These flags tell onNext whether a response replaces or appends the rows; with both false, a
     * response changes nothing.
     */
    private boolean isRefreshing =false;
    private boolean isLoadingMore =false;
    private CommonAdapter<GiftRecordListBean.DataBean> cAdapter;

    public void showDia(Context context, float widthRatio, float heightRatio) {
        this.mContext = context;
        this.mWith = widthRatio;
        customDialog = new CustomDialog(context, mWith, heightRatio);
        customDialog.show();
        customDialog.addView(AppInfoUtils.getStaticId(context, "tw_receive_record_dia", "layout"));
        initView();
        // The shared instance may still hold a higher page from an earlier show, so it is reset to
        // 1 and marked as a refresh before loading.
        page =1;
        isRefreshing = true;
        initData();
    }

    private void initData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("do", "recordlist");
        map.put("page", page);
        map.put("pagesize", 10);
        new CommService<GiftRecordListBean>(mContext, GiftRecordListBean.class, map) {
            @Override
            protected void onNext(GiftRecordListBean recordList) {
                // A refresh response means page 1 is loaded, so the next load-more must ask for
                // page 2; a load-more that never got its answer is not appended after it.
                if (isRefreshing){
                    isRefreshing = false;
                    isLoadingMore = false;
                    cAdapter.setDatas(recordList.getData());
                    tw_get_recerd_lv.stopRefresh();
                    tw_get_recerd_lv.stopLoadMore();
                    page =2;
                }
                if (isLoadingMore){
                    isLoadingMore = false;
                    cAdapter.addDatas(recordList.getData());
                    tw_get_recerd_lv.stopLoadMore();
                    // page advances only when a response reaches onNext, so a load-more that gets
                    // no response leaves page unchanged, and the next pull asks for the same page
                    // again.
                    page ++;
                }
            }
        }.postGift();
    }

    private void initView() {
        tw_close_dia_iv = customDialog.getAddedView().findViewById(getId("tw_close_dia_iv"));
        tw_close_dia_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        tw_get_recerd_lv = customDialog.getAddedView().findViewById(getId("tw_get_recerd_lv"));
        cAdapter = new CommonAdapter<GiftRecordListBean.DataBean>(mContext,AppInfoUtils.getStaticId(mContext,"tw_receive_record_item","layout")) {
            @Override
            public void convert(ViewHolder holder, final GiftRecordListBean.DataBean t, int position, View convertView) {
                holder.setText(getId("tw_gift_name_tv"),t.getName());
                holder.setText(getId("tw_gift_code_tv"),t.getKey());   //cdk
                holder.setText(getId("tw_gift_content_tv"),t.getRemark());
                holder.setOnClickListener(getId("tw_gift_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(t.getKey());
                        // The success text comes from the string resource tw_copy_success, looked
                        // up through UtilCom's activity rather than mContext.
                        String copy = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_copy_success"));
                        ToastUtils.toastShow(mContext, copy);
                    }
                });
            }
        };
        tw_get_recerd_lv.setAdapter(cAdapter);

        tw_get_recerd_lv.setOnListViewListener(new PullOnListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh resets page to 1 itself; load-more leaves page alone and requests
                // whatever value the last response left.
                page = 1;
                isRefreshing = true;
                initData();
            }

            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                initData();
            }
        });
    }

    /**
     * Uses the same double-checked creation as TwGiftCenterDialog.getDefault, and the center
     * dialog reaches this instance through it.
     */
    public static TwGiftGetRecerdDialog getDefault() {
        if (defaultInstance== null){
            synchronized (TwGiftGetRecerdDialog.class){
                if (defaultInstance == null){
                    defaultInstance = new TwGiftGetRecerdDialog();
                }
            }
        }
        return defaultInstance;
    }
    /**
     * Resolves a view name to its id through AppInfoUtils with mContext, so it needs showDia to
     * have set the context first.
     */
    private int getId(String id) {
        return AppInfoUtils.getStaticId(mContext, id, "id");
    }
}
