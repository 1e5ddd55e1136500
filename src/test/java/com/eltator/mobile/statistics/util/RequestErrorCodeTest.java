/*
 * Checks that RequestErrorCode.getMessage gives the stored text for a known code. For a code with
 * no text of its own, it gives a generic failure message that contains the code.
 */
package com.eltator.mobile.statistics.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.utils.UtilCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestErrorCodeTest {

    @Test
    public void knownCodeGivesItsMessageAndUnknownCodeNamesTheCode() {
        Context context = RuntimeEnvironment.getApplication();
        TwAppInfo info = new TwAppInfo();
        info.setCtx(context);
        // UtilCom gets a context before any lookup, since getMessage is given only a code.
        UtilCom.setInfo(info);

        assertEquals("驗證碼輸入錯誤", RequestErrorCode.getMessage(-14));
        assertEquals("請求失敗（錯誤碼：-42）", RequestErrorCode.getMessage(-42));
    }
}
