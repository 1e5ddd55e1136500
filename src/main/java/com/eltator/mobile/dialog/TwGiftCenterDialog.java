/*
 * Shows a gift-center dialog whose grid lists gift types fetched from the server, each cell with
 * an icon and a claim button drawn gray when is_get is "1" and green otherwise. showDia builds a
 * fresh CustomDialog, adds the layout, wires the views in initView and then loads the grid in
 * initData. Callers reach it through getDefault, so mContext and customDialog are replaced on
 * every show. A claim runs getGift, whose success toasts the server message, copies the returned
 * key to the clipboard, reloads the grid and opens TwGiftGetRecerdDialog.
 */
package com.eltator.mobile.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltator.mobile.custom.CustomDialog;
import com.eltator.mobile.net.model.GetGiftBean;
import com.eltator.mobile.net.model.GiftTypeListBean;
import com.eltator.mobile.net.service.CommService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.CommonAdapter;
import com.eltator.mobile.utils.ViewHolder;

import java.util.Map;

public class TwGiftCenterDialog {
    /**
     * Created once by getDefault and then reused, so its fields hold whatever the last showDia
     * set.
     */
    private static TwGiftCenterDialog defaultInstance;
    private GridView tw_gift_gv;
    private Context mContext;
    private float mWith;
    private CustomDialog customDialog;
    private CommonAdapter<GiftTypeListBean.DataBean> cAdapter;
    private ImageView tw_close_dia_iv;
    private Button tw_gift_btn;

    public void showDia(Context context, float widthRatio) {
        this.mContext = context;
        this.mWith = widthRatio;
        // The third argument is fixed at 0.85 here; TwGiftGetRecerdDialog passes its heightRatio
        // in this position.
        customDialog = new CustomDialog(context, widthRatio, 0.85f);
        customDialog.show();
        // The layout has to be added before initView, which looks up every view through
        // customDialog.getAddedView().
        customDialog.addView(AppInfoUtils.getStaticId(context, "tw_gift_center_dialog", "layout"));
        // initView must run before initData, because the response handler in initData writes into
        // cAdapter, which initView creates.
        initView();
        initData();
    }

    /**
     * Each response replaces the adapter's whole list through setDatas rather than appending, so
     * getGift can call this again to redraw every button with fresh is_get values.
     */
    private void initData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("do", "typelist");
        map.put("page", 1);
        map.put("pagesize", 0);

        new CommService<GiftTypeListBean>(mContext, GiftTypeListBean.class, true, map) {
            @Override
            protected void onNext(GiftTypeListBean giftTypeListBean) {
                cAdapter.setDatas(giftTypeListBean.getData());
            }
        }.postGift();
    }

    private void initView() {
        tw_gift_gv = customDialog.getAddedView().findViewById(getId("tw_gift_gv"));
        // Cells use the item layout named tw_gift_center_item, whose id is resolved by name at
        // runtime.
        cAdapter = new CommonAdapter<GiftTypeListBean.DataBean>(mContext, AppInfoUtils.getStaticId(mContext, "tw_gift_center_item", "layout")) {
            @Override
            public void convert(ViewHolder holder, final GiftTypeListBean.DataBean t, final int position, View convertView) {
                holder.setImageUrl(getId("tw_gift_center_iv"), t.getIcon());
                // is_get is compared as the string "1", so getIs_get() must not be null. Every
                // button, reused cells included, claims its own item; the server refuses a claimed one.
                if (t.getIs_get().equals("1")) {
                    holder.setBackgroundRes(getId("tw_gift_center_tv"), AppInfoUtils.getStaticId(mContext, "tw_shape_allround_gray", "drawable"));
                } else {
                    holder.setBackgroundRes(getId("tw_gift_center_tv"), AppInfoUtils.getStaticId(mContext, "tw_shape_allround_green", "drawable"));
                }
                holder.setOnClickListener(getId("tw_gift_center_tv"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGift(t.getId(), position);
                    }
                });
            }
        };
        tw_gift_gv.setAdapter(cAdapter);
        tw_close_dia_iv = customDialog.getAddedView().findViewById(getId("tw_close_dia_iv"));
        tw_close_dia_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        tw_gift_btn = customDialog.getAddedView().findViewById(getId("tw_gift_btn"));
        tw_gift_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared record dialog with width ratio 0.65 and height ratio 0.85, the
                // same values getGift uses after a claim.
                TwGiftGetRecerdDialog.getDefault().showDia(mContext, 0.65f, 0.85f);
            }
        });
    }

    /**
     * Posts do=get with the item's id as type_id. On success it toasts the message, copies the key
     * to the clipboard, reloads the grid so the claimed item can turn gray, and opens the record
     * dialog.
     */
    private void getGift(String typeid, final int position) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("do", "get");
        map.put("type_id", typeid);
        new CommService<GetGiftBean>(mContext, GetGiftBean.class, true, map) {
            @Override
            protected void onNext(GetGiftBean getGiftBean) {
                ToastUtils.toastShow(mContext, getGiftBean.getMsg());
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(getGiftBean.getKey());
                initData();
                TwGiftGetRecerdDialog.getDefault().showDia(mContext, 0.65f, 0.85f);
            }
        }.postGift();
    }

    /**
     * The null test is repeated inside the lock so that two threads arriving together still create
     * only one instance.
     */
    public static TwGiftCenterDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (TwGiftCenterDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwGiftCenterDialog();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Turns a view name into its resource id through AppInfoUtils using mContext, so it needs
     * showDia to have set the context, and the name must match an id in the added layout.
     */
    private int getId(String id) {
        return AppInfoUtils.getStaticId(mContext, id, "id");
    }
}
