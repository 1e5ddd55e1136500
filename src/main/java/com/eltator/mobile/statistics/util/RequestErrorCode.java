/*
 * Turns an error code into a user message by building a resource name from the code and looking it
 * up with the start-up context.
 */
package com.eltator.mobile.statistics.util;

import android.content.Context;

import com.eltator.mobile.utils.UtilCom;

/**
 * The message for an error code of the platform's account server (change password, account
 * upgrade, bind e-mail). The message of code -N is the string resource tw_request_error_N; a code
 * with no such string gets tw_request_error_unknown with the code in it.
 */
public class RequestErrorCode {

    public static String getMessage(int code) {
        // Before the SDK has a context, the bare code is returned as text.
        if (UtilCom.getInfo() == null || UtilCom.getInfo().getCtx() == null) {
            return String.valueOf(code);
        }
        Context context = UtilCom.getInfo().getCtx();
        // Zero and positive codes skip the lookup: -3 looks for tw_request_error_3, while 3 goes
        // straight to the unknown message.
        int id = code < 0 ? UtilCom.getIdByName(context, "string", "tw_request_error_" + (-code)) : 0;
        if (id != 0) {
            return context.getString(id);
        }
        return context.getString(UtilCom.getIdByName(context, "string", "tw_request_error_unknown"), code);
    }
}
