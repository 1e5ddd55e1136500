/*
 * Covers binding a phone number and a mail address to a signed-in account, both from the user
 * centre's bind dialog and from the personal centre's pages. Each path sends a code, rejects a
 * wrong one ("000000") and accepts the code the fixture server last issued for that number or
 * address, read back with lastCode. PlayerSteps drives the taps, waits and toasts; toastShows is
 * used wherever the answer comes from the server.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.statistics.util.RequestErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    /**
     * Field initializers run in textual order, so fixture is already set when PlayerSteps receives
     * it.
     */
    private final PlayerSteps steps = new PlayerSteps(fixture);

    @Test
    public void accountPlayerBindsPhoneWithRegionThenMailFromUserCentre() throws Exception {
        steps.signIn("player9", "secret1");
        steps.click(steps.openUserCentre(), "tw_confirm_email_tv");
        // The bind dialog just opened by the tap.
        Dialog d = PlayerSteps.latest();

        steps.click(d, "area_tv_id");
        ListView regions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The region popup lists six regions; the first row's first child is the TextView tapped
        // to pick one.
        assertEquals(6, regions.getAdapter().getCount());
        TextView taiwan = (TextView) ((ViewGroup) regions.getChildAt(0)).getChildAt(0);
        steps.click(taiwan);
        assertEquals("台灣 +886", PlayerSteps.text(d, "area_tv_id"));

        GameFixture.type(d, "tw_input_tel_et", "0912345678");
        steps.click(d, "tw_get_telverification_tv");
        assertTrue(steps.toastShows("驗證碼已發送"));
        // Right after a code is sent, the button shows a countdown that starts at 59 seconds.
        assertEquals(fixture.string("tw_send_second") + "59S", PlayerSteps.text(d, "tw_get_telverification_tv"));
        GameFixture.type(d, "tw_input_telverification_et", "000000");
        steps.click(d, "tw_confirm_btn");
        assertTrue(steps.toastShows("驗證碼錯誤"));
        GameFixture.type(d, "tw_input_telverification_et", fixture.server.lastCode("0912345678"));
        steps.click(d, "tw_confirm_btn");
        assertTrue(steps.toastShows("綁定成功"));

        // Tapping the title brings up the mail fields in the same dialog.
        steps.click(d, "tw_title_tv");
        GameFixture.type(d, "tw_input_email_et", "p9@example.com");
        steps.click(d, "tw_get_verification_tv");
        assertTrue(steps.toastShows(fixture.string("tw_get_checkcode")));
        GameFixture.type(d, "tw_input_verification_et", fixture.server.lastCode("p9@example.com"));
        steps.click(d, "tw_confirm_btn");
        assertTrue(steps.toastShows(fixture.string("tw_bindingemailsuccess")));
        // Binding the mail closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void personalCentrePagesBindMailAndPhone() throws Exception {
        steps.signIn("player9", "secret1");
        fixture.press("Personal centre");
        Dialog c = PlayerSteps.centre();
        View bound = GameFixture.view(c, "tw_personal_center_bind_status");
        // The bound marker stays hidden until a mail is bound, then shows.
        assertEquals(View.GONE, bound.getVisibility());

        steps.click(c, "tw_personal_center_changebindemail_layout");
        assertEquals(fixture.string("tw_personal_center_bindemail"), PlayerSteps.text(c, "tw_title_bar_title"));
        GameFixture.type(c, "tw_bindingemail_address_edit", "p9@example.com");
        steps.click(c, "tw_bindingemail_code_Btn");
        // Sending the mail code toasts the message RequestErrorCode gives for -20, and a wrong
        // code gives the one for -14.
        assertTrue(steps.toastShows(RequestErrorCode.getMessage(-20)));
        GameFixture.type(c, "tw_bindingemail_code_edit", "000000");
        steps.click(c, "tw_bindingemail_submit_btn");
        assertTrue(steps.toastShows(RequestErrorCode.getMessage(-14)));
        GameFixture.type(c, "tw_bindingemail_code_edit", fixture.server.lastCode("p9@example.com"));
        steps.click(c, "tw_bindingemail_submit_btn");
        assertTrue(steps.toastShows(fixture.string("tw_bindingemailsuccess")));
        assertEquals(View.VISIBLE, bound.getVisibility());

        steps.click(c, "tw_personal_center_changebindphone_layout");
        GameFixture.type(c, "tw_bindingphone_phone_edit", "0912345678");
        steps.click(c, "tw_bindingphone_phone_Btn");
        assertTrue(steps.toastShows("驗證碼已發送"));
        GameFixture.type(c, "tw_bindingphone_code_edit", "000000");
        steps.click(c, "tw_bindingphone_code_btn");
        // This page toasts different text for a wrong phone code than the user centre dialog does.
        assertTrue(steps.toastShows("請求失敗"));
        GameFixture.type(c, "tw_bindingphone_code_edit", fixture.server.lastCode("0912345678"));
        steps.click(c, "tw_bindingphone_code_btn");
        assertTrue(steps.toastShows("綁定成功"));
        // Once the phone is bound, the page returns to the personal centre title.
        assertEquals(fixture.string("tw_personal_center_title"), PlayerSteps.text(c, "tw_title_bar_title"));
    }
}
