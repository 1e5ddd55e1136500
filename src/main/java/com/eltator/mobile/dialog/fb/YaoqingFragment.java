/*
 * Shows a list in a fragment. Each onCreateView inflates the layout anew, and initView fills a
 * ListView through a YaoqingAdapter. The data are ten generated strings, "nameid=0" to "nameid=9",
 * with "abcd" as the user head value, so no item matches the adapter's "2" case.
 */
package com.eltator.mobile.dialog.fb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltator.mobile.net.model.TypeListBean;
import com.eltator.mobile.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;

public class YaoqingFragment extends Fragment {

    private View view;
    private ListView listview_id = null;
    private YaoqingAdapter yaoqingAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_yaoqing_fg"), container, false);
        initView();
        return view;
    }

    private void initView() {
        listview_id = (ListView) view.findViewById(UtilCom.getIdByName("id", "listview_id"));
        TypeListBean datalist = new TypeListBean();
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add("nameid=" + i);
        }

        // The adapter's context comes from the activity held by UtilCom.getInfo(), not from this
        // fragment's host.
        yaoqingAdapter = new YaoqingAdapter(UtilCom.getInfo().getActivity());
        yaoqingAdapter.setData(data, "abcd");

        listview_id.setAdapter(yaoqingAdapter);
    }
}
