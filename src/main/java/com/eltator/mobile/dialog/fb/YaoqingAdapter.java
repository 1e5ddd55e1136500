/*
 * Backs a ListView with a list of strings and inflates the same row layout for every item. getView
 * picks one of two holder types by whether the item equals "2". It reuses convertView only when
 * its tag is a holder of the matching type. setData replaces the list and must run before addData,
 * which prepends to it; both refresh the list through notifyDataSetChanged.
 */
package com.eltator.mobile.dialog.fb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

public class YaoqingAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mList;
    private String mUserHead;

    public YaoqingAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, before setData, counts as empty, so the ListView asks for no rows and
        // getView is not reached.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Entries must be non-null, since equals is called on each one.
        if (mList.get(position).equals("2")) {
            if (convertView != null && convertView.getTag() instanceof HoldViewlift) {
                HoldViewlift holdViewlift = (HoldViewlift) convertView.getTag();
            } else {
                convertView = mInflater.inflate(UtilCom.getIdByName("layout", "yaoqingadapteritem"), parent, false);
            }
        } else {
            if (convertView != null && convertView.getTag() instanceof HoldViewRight) {
                HoldViewRight holdViewRight = (HoldViewRight) convertView.getTag();
            } else {
                convertView = mInflater.inflate(UtilCom.getIdByName("layout", "yaoqingadapteritem"), parent, false);
            }
        }

        return convertView;
    }

    //关联数据
    public void setData(List<String> list, String userhead) {
        mList = list;
        mUserHead = userhead;
        notifyDataSetChanged();
    }

    //添加数据
    public void addData(List list) {
        // Inserts the new items at index 0, ahead of the current ones. mList must already be set
        // by setData and must support addAll.
        mList.addAll(0, list);
        notifyDataSetChanged();
    }


    /**
     * Resolves a view id by its name at run time through AppInfoUtils.
     */
    private int getId(String nameStringId) {
        return AppInfoUtils.getStaticId(mContext, nameStringId, "id");
    }

    class HoldViewlift {
        ImageView lImageView;
        TextView lTextView;
        TextView lTimeTv;
    }

    class HoldViewRight {
        ImageView rImageView;
        TextView rTextView;
        TextView rTimeTv;
    }
}
