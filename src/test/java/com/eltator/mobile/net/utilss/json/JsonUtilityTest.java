/*
 * Checks JsonUtility.createStrongObjectFromJSON on the type descriptions that
 * ReflectionUtils.discoverType builds. It covers lists of beans, lists nested in list items, and
 * scalar values converted to the declared field types. Values that do not fit leave their field at
 * its default.
 */
package com.eltator.mobile.net.utilss.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.eltator.mobile.net.model.GiftCodeJBean;
import com.eltator.mobile.net.model.GiftFragmentJBean;
import com.eltator.mobile.net.model.HistoryLoginResult;
import com.eltator.mobile.net.model.OldIssueListBean;
import com.eltator.mobile.net.model.TwNewAppVersionInfo;
import com.eltator.mobile.net.utilss.reflection.ReflectionUtils;

import org.json.JSONException;
import org.junit.Test;

/** The server's JSON mapped onto the beans the way LoginService and SystemService do it. */
public class JsonUtilityTest {

    private static Object parse(Class<?> type, String json) throws JSONException {
        return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(type), json);
    }

    @Test
    public void listsAndNestedBeansAreFilled() throws Exception {
        HistoryLoginResult history = (HistoryLoginResult) parse(HistoryLoginResult.class,
                "{\"ret\":1,\"data\":[{\"u\":\"alice\",\"p\":\"0cc1\"},{\"u\":\"bob\",\"p\":\"9f2e\"}]}");
        assertEquals(2, history.getData().size());
        assertEquals("bob", history.getData().get(1).getU());
        assertEquals("0cc1", history.getData().get(0).getP());

        GiftFragmentJBean gifts = (GiftFragmentJBean) parse(GiftFragmentJBean.class,
                "{\"ret\":1,\"data\":[{\"hd\":\"2\",\"name\":\"daily\",\"code\":\"GIFT2-AB\"}]}");
        assertEquals("2", gifts.getData().get(0).getHd());
        assertEquals("GIFT2-AB", gifts.getData().get(0).getCode());

        OldIssueListBean issues = (OldIssueListBean) parse(OldIssueListBean.class,
                "{\"data\":[{\"issue_id\":\"1\",\"response\":[{\"from_type\":\"2\",\"content\":\"hi\",\"addtime\":\"100\"}]}]}");
        assertEquals("hi", issues.getData().get(0).getResponse().get(0).getContent());
    }

    @Test
    public void scalarsAreConvertedAndMisfitsKeepTheirDefaults() throws Exception {
        // updateflag arrives as the string "1" and ends as the int 1. The empty softsize string
        // cannot become a number and leaves 0. A null appname stays null. The array under other
        // causes no error.
        TwNewAppVersionInfo info = (TwNewAppVersionInfo) parse(TwNewAppVersionInfo.class,
                "{\"updateflag\":\"1\",\"updatetype\":2,\"softsize\":\"\",\"newVersionurl\":\"http://h/a.apk\",\"appname\":null,\"other\":[1]}");
        assertEquals(1, info.getUpdateflag());
        assertEquals(2, info.getUpdatetype());
        assertEquals(0, info.getSoftsize());
        assertEquals("http://h/a.apk", info.getNewVersionurl());
        assertNull(info.getAppname());

        // The numeric ret 1 becomes the string "1" for a String field.
        assertEquals("1", ((GiftCodeJBean) parse(GiftCodeJBean.class, "{\"ret\":1,\"code\":\"X\"}")).getRet());
        // A body that is not JSON, such as an HTML error page, throws JSONException rather than
        // giving an empty bean.
        assertThrows(JSONException.class, () -> parse(GiftCodeJBean.class, "<html>502</html>"));
    }
}
