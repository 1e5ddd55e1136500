/*
 * Shows the user's recharge history in a CustomDialog list with pull-to-refresh and load-more,
 * fetching pages of PayListBean through a "paylist" request. The single instance from getDefault
 * keeps the page counter and the flags isRefreshing and isLoadingMore between calls. showDialog
 * builds a new dialog and list each time and starts from page 1. The flags decide whether a
 * response replaces the list or is appended to it, and page moves forward only when a response
 * arrives.
 */
package com.eltator.mobile.dialog;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.eltator.mobile.custom.CustomDialog;
import com.eltator.mobile.net.model.PayListBean;
import com.eltator.mobile.net.service.CommService;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.CommonAdapter;
import com.eltator.mobile.utils.ViewHolder;
import com.eltator.mobile.widget.pulltorefresh.PullListView;
import com.eltator.mobile.widget.pulltorefresh.PullOnListViewListener;

import java.util.Map;

public class TwRechargeRecortDialog {
    private static TwRechargeRecortDialog defaultInstance;
    private CustomDialog customDialog;
    private Context mContext;
    private float mWith;
    private ImageView tw_close_dia_iv;
    /**
     * Next page to request: a successful refresh sets it to 2, and each successful load-more adds
     * 1.
     */
    private int page = 1;
    private PullListView tw_get_recerd_lv;
    private CommonAdapter<PayListBean.DataBean> cAdapter;

    public void showDialog(Context context, float width) {
        mContext = context;
        mWith = width;
        // Passes the caller's width and 0.85f to CustomDialog.
        customDialog = new CustomDialog(context, width, 0.85f);
        customDialog.show();
        customDialog.addView(AppInfoUtils.getStaticId(context, "tw_recharge_dia", "layout"));
        initView();
        //请求支付记录
        page=1;
        // Must be set before initData so that onNext replaces the list instead of appending.
        isRefreshing=true;
        initData();


    }

    private void initView() {
        tw_close_dia_iv = (ImageView) customDialog.getAddedView().findViewById(getId("tw_close_dia_iv"));
        tw_close_dia_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        tw_get_recerd_lv = (PullListView) customDialog.getAddedView().findViewById(getId("tw_get_recerd_lv"));
        cAdapter = new CommonAdapter<PayListBean.DataBean>(mContext, AppInfoUtils.getStaticId(mContext, "tw_recharge_dia_item", "layout")) {
            @Override
            public void convert(ViewHolder helper, final PayListBean.DataBean item, int position, View mConvertView) {
                helper.setText(getId("tw_recharge_time_tv"), item.getDate());
                helper.setText(getId("tw_recharge_game_tv"), item.getGame_name());
                helper.setText(getId("tw_recharge_order_state_tv"), item.getState());
                helper.setText(getId("tw_recharge_way_tv"), item.getChannel_name());
                helper.setText(getId("tw_recharge_item_tv"), item.getGame_name());
                helper.setText(getId("tw_recharge_order_num_tv"), item.getOrderid());
            }
        };
        tw_get_recerd_lv.setAdapter(cAdapter);
        tw_get_recerd_lv.setOnListViewListener(new PullOnListViewListener() {
            @Override
            public void onRefresh() {
                page=1;
                isRefreshing=true;
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is left as it is, so this requests the page after the last one loaded;
                // right after a refresh that is page 2.
                isLoadingMore=true;
                initData();
            }
        });

    }

     protected boolean isRefreshing = false;
     protected boolean isLoadingMore = false;

    protected void initData() {
        //刷新列表
        Map<String,Object> map = new ArrayMap<>();
        map.put("do","paylist");
        map.put("page",page);
        new CommService<PayListBean>(mContext, PayListBean.class, map){
            @Override
            protected void onNext(PayListBean payListBean) {
                tw_get_recerd_lv.stopLoadMore();
                tw_get_recerd_lv.stopRefresh();
                // A refresh replaces the list and clears both flags. Example: refresh returns page
                // 1, page becomes 2, a load-more then requests 2, appends it, and page becomes 3.
                if (isRefreshing){
                    page=2;
                    isRefreshing=false;
                    isLoadingMore=false;
                    cAdapter.setDatas(payListBean.getData());
                }if (isLoadingMore){
                    isLoadingMore=false;
                    //控制page
                    page++;
                    cAdapter.addDatas(payListBean.getData());
                }
            }

            @Override
            protected void onError(String errorMsg) {
                super.onError(errorMsg);
                //处理列表
                tw_get_recerd_lv.stopLoadMore();
                tw_get_recerd_lv.stopRefresh();

                if (isRefreshing){
                    tw_get_recerd_lv.stopLoadMore();
                    tw_get_recerd_lv.stopRefresh();

                }if (isLoadingMore){
                    tw_get_recerd_lv.stopLoadMore();

                }

            }
        }.getUserInfo();
    }


    /**
     * Lazily creates the shared instance, checking it again inside the class lock.
     */
    public static TwRechargeRecortDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (TwRechargeRecortDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwRechargeRecortDialog();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Resolves a view id by name through AppInfoUtils, so it relies on showDialog having set
     * mContext.
     */
    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

}
