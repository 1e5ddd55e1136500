/*
 * Drives the customer-service desk reached from the user centre: submitting a complaint, seeing it
 * in the issue list, reading replies the fixture server adds, and finding the thread in the record
 * list once the server closes it. The helpers open the desk and wait for its four issue types,
 * open the first issue row, and read a thread's messages back as text. The second test also points
 * ServerAddress at a failing address so a thread fails to load, then sends from that thread.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.net.net.ServerAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    private final PlayerSteps steps = new PlayerSteps(fixture);

    /**
     * The desk is the fragment dialog found under the tag CustomFragmentDialog; it counts as ready
     * only once its type spinner has loaded four entries.
     */
    private Dialog openServiceDesk() throws Exception {
        steps.click(steps.openUserCentre(), "tw_call_center");
        assertTrue(fixture.await(() -> steps.fragment("CustomFragmentDialog") != null));
        Dialog desk = steps.fragment("CustomFragmentDialog");
        Spinner types = (Spinner) GameFixture.view(desk, "tw_sp_choose");
        assertTrue(fixture.await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4));
        return desk;
    }

    /** Taps the first row of the desk's issue list once it is shown, then waits until its thread shows this many messages. */
    private void openFirstIssue(Dialog desk, String title, String thread, int messages) throws Exception {
        ListView issues = (ListView) GameFixture.view(desk, "tw_issue_lv");
        // Waits for exactly one row, since each test files a single complaint.
        assertTrue(fixture.await(() -> issues.getChildCount() == 1));
        assertEquals(title, ((TextView) issues.getChildAt(0)).getText().toString());
        issues.performItemClick(issues.getChildAt(0), 0, 0);
        ListView shown = (ListView) GameFixture.view(desk, thread);
        assertTrue(fixture.await(() -> shown.getAdapter().getCount() == messages));
    }

    /** The contents of a thread's messages in the order shown. */
    private static String thread(Dialog desk, String id) {
        ListView list = GameFixture.view(desk, id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getContent is called by reflection, so the item type need not be known here; each
            // content is followed by '|', so three messages read "a|b|c|".
            s.append(ReflectionHelpers.<String>callInstanceMethod(list.getAdapter().getItem(i), "getContent")).append('|');
        }
        return s.toString();
    }

    @Test
    public void complaintIsSubmittedListedAnsweredAndKept() throws Exception {
        steps.signIn("player9", "secret1");
        Dialog desk = openServiceDesk();
        ((Spinner) GameFixture.view(desk, "tw_sp_choose")).setSelection(1);
        fixture.idle();
        // Submitting with no text is refused at once with tw_disbug.
        steps.click(desk, "tw_submit_btn");
        assertEquals(fixture.string("tw_disbug"), PlayerSteps.toast());
        GameFixture.type(desk, "tw_input_text_et", "儲值後沒有收到鑽石");
        steps.click(desk, "tw_submit_btn");
        assertTrue(steps.toastShows("提交成功，客服會盡快回覆"));
        // The listed title is tw_center_issue_no filled with issue number 1, and the new thread
        // holds only the complaint.
        openFirstIssue(desk, String.format(fixture.string("tw_center_issue_no"), "1"), "tw_chat_lv", 1);

        steps.click(desk, "tw_close_dia_iv");
        fixture.server.reply("1", "已為您補發");
        desk = openServiceDesk();
        TextView revertTab = (TextView) GameFixture.view(desk, "tw_revert_list_rb");
        // One unread reply shows as "(1)" after the tab name; opening the issue clears it, as
        // checked below.
        assertEquals(fixture.string("tw_center_revert_tab") + "(1)", revertTab.getText().toString());
        steps.click(revertTab);
        openFirstIssue(desk, String.format(fixture.string("tw_center_issue_no"), "1"), "tw_chat_lv", 2);
        assertEquals(fixture.string("tw_center_revert_tab"), revertTab.getText().toString());

        fixture.server.close("1");
        steps.click(desk, "tw_record_list_rb");
        // Once closed, the issue is listed in the record tab under its complaint text, with both
        // messages.
        openFirstIssue(desk, "儲值後沒有收到鑽石", "tw_recort_chat_lv", 2);
    }

    @Test
    public void replySentAfterTheThreadFailedToLoadShowsWithRepliesOfTheSameSecondInOrder() throws Exception {
        steps.signIn("player9", "secret1");
        Dialog desk = openServiceDesk();
        ((Spinner) GameFixture.view(desk, "tw_sp_choose")).setSelection(1);
        fixture.idle();
        GameFixture.type(desk, "tw_input_text_et", "儲值後沒有收到鑽石");
        steps.click(desk, "tw_submit_btn");
        assertTrue(steps.toastShows("提交成功，客服會盡快回覆"));
        fixture.server.reply("1", "已為您補發");
        fixture.server.reply("1", "請查收");
        ListView issues = GameFixture.view(desk, "tw_issue_lv");
        assertTrue(fixture.await(() -> issues.getChildCount() == 1));
        // Points the client at an address whose requests fail, so opening the issue toasts
        // tw_network_error; the fixture server's port is restored right after.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1");
        issues.performItemClick(issues.getChildAt(0), 0, 0);
        assertTrue(steps.toastShows(fixture.string("tw_network_error")));
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + fixture.server.port());

        GameFixture.type(desk, "tw_input_content_ev", "謝謝");
        steps.click(desk, "tw_send_content_tv");
        // Sending after the failed load must still show the whole thread: the complaint, the two
        // replies in the order they were added, then the sent message.
        assertTrue(fixture.await(() -> "儲值後沒有收到鑽石|已為您補發|請查收|謝謝|".equals(thread(desk, "tw_chat_lv"))));
        GameFixture.type(desk, "tw_input_content_ev", "好的");
        steps.click(desk, "tw_send_content_tv");
        // Waits on the count first, then compares the order once all five messages are in.
        assertTrue(fixture.await(() -> GameFixture.<ListView>view(desk, "tw_chat_lv").getAdapter().getCount() == 5));
        assertEquals("儲值後沒有收到鑽石|已為您補發|請查收|謝謝|好的|", thread(desk, "tw_chat_lv"));

        fixture.server.close("1");
        steps.click(desk, "tw_record_list_rb");
        // The record list shows the same five messages after the issue is closed.
        openFirstIssue(desk, "儲值後沒有收到鑽石", "tw_recort_chat_lv", 5);
        assertEquals("儲值後沒有收到鑽石|已為您補發|請查收|謝謝|好的|", thread(desk, "tw_recort_chat_lv"));
    }
}
