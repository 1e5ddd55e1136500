/*
 * Feeds a ListView with chat messages, choosing one of two row layouts per item. setData supplies
 * the list and one avatar URL together and triggers a redraw, and addData later prepends items to
 * that same list. getView reads each item's from_type. The value "2" inflates tw_item_chat_lift
 * and fills only text and time. Any other value inflates tw_item_chat_right, fills the same fields
 * and also loads mUserHead into its image. Layouts and view ids are looked up by resource name at
 * runtime through AppInfoUtils.
 */
package com.eltator.mobile.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.net.model.IssueResponseBean;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.DateUtils;
import com.eltator.mobile.utils.image.ImageLoader;

import java.util.List;

public class TwDiaChatAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference from setData, so addData's insertions land in the caller's list object as
     * well.
     */
    private List<IssueResponseBean.DataBean> mList;
    private LayoutInflater mInflater;
    /**
     * One URL shared by every right-hand row, set only through setData.
     */
    private String mUserHead;

    public TwDiaChatAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Until setData runs the list is null and the adapter reports 0 rows, so the ListView has
        // nothing to ask getView for.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, e.g. row 4 gives id 4, so ids move when addData prepends
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mList.get(position).getFrom_type().equals("2")) {
            HoldViewlift li = null;
            // getViewTypeCount is not overridden, so both layouts share one recycle pool; the
            // instanceof test makes a recycled row of the other kind be inflated afresh instead of
            // being cast to the wrong holder.
            if (convertView == null || !(convertView.getTag() instanceof HoldViewlift)) {
                convertView = mInflater.inflate(AppInfoUtils.getStaticId(mContext, "tw_item_chat_lift", "layout"), parent, false);
                li = new HoldViewlift();
                li.lTextView = convertView.findViewById(getId("tw_chat_lift_tv"));
                li.lTimeTv = convertView.findViewById(getId("tw_chat_time_lift_tv"));
                li.lImageView = convertView.findViewById(getId("tw_chat_lift_iv"));
                convertView.setTag(li);
            } else {
                li = (HoldViewlift) convertView.getTag();
            }
            li.lTextView.setText(mList.get(position).getContent());
            li.lTimeTv.setText(DateUtils.getStrTime_ymd_hms(mList.get(position).getAddtime()));
        } else {
            HoldViewRight rh = null;
            if (convertView == null || !(convertView.getTag() instanceof HoldViewRight)) {
                convertView = mInflater.inflate(AppInfoUtils.getStaticId(mContext, "tw_item_chat_right", "layout"), parent, false);
                rh = new HoldViewRight();
                rh.rTextView = convertView.findViewById(getId("tw_chat_right_tv"));
                rh.rTimeTv = convertView.findViewById(getId("tw_chat_time_right_tv"));
                rh.rImageView = convertView.findViewById(getId("tw_chat_right_iv"));
                convertView.setTag(rh);
            } else {
                rh = (HoldViewRight) convertView.getTag();
            }
            rh.rTextView.setText(mList.get(position).getContent());
            rh.rTimeTv.setText(DateUtils.getStrTime_ymd_hms(mList.get(position).getAddtime()));
            // Runs on every bind, recycled rows included, so a reused right-hand row is handed
            // mUserHead again each time.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mUserHead, rh.rImageView, true);
        }
        return convertView;
    }

    public void setData(List<IssueResponseBean.DataBean> list, String userHead) {
        mList = list;
        mUserHead = userHead;
        notifyDataSetChanged();
    }

    public void addData(List list) {
        // Inserts at index 0, so a list [a, b] given [x, y] becomes [x, y, a, b]; setData must
        // have supplied the list first.
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Resolves a view id from its name within the "id" resource type.
     */
    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    class HoldViewlift {
        TextView lTextView;
        TextView lTimeTv;
        ImageView lImageView;
    }

    class HoldViewRight {
        TextView rTextView;
        TextView rTimeTv;
        ImageView rImageView;
    }
}
