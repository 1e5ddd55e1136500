/*
 * Keeps one shared instance that shows a custom dialog, at a given width, holding the
 * stored-records layout.
 */
package com.eltator.mobile.dialog;

import android.content.Context;

import com.eltator.mobile.custom.CustomDialog;
import com.eltator.mobile.utils.AppInfoUtils;

public class TwStoredRecordsDialog {
    private static TwStoredRecordsDialog defaultInstance;
    private CustomDialog customDialog;

    private Context mContext;
    private float mWith;


    /**
     * Each call builds and shows a new CustomDialog with the given width, adds the layout looked
     * up by name, and returns this for chaining. The context is kept for later id lookups.
     */
    public TwStoredRecordsDialog showDia(Context context, float with) {
        this.mContext = context;
        this.mWith = with;
        customDialog = new CustomDialog(context, mWith);
        customDialog.show();
        customDialog.addView(AppInfoUtils.getStaticId(mContext, "tw_stored_records_dialog", "layout"));
        initView();
        return this;
    }

    /**
     * Creates the shared instance lazily. The second null check inside the lock stops two threads
     * from each creating one.
     */
    public static TwStoredRecordsDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (TwStoredRecordsDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwStoredRecordsDialog();
                }
            }
        }
        return defaultInstance;
    }

    private void initView() {

    }


    private int getId(String id) {
        return AppInfoUtils.getStaticId(mContext, id, "id");
    }
}
