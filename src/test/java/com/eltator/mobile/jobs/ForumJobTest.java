/*
 * Checks the in-game forum and notice dialogs. After sign-in, the forum menu's static URLs are
 * filled from the test server's reply, and a menu item loads its page in a WebView inside the
 * centre dialog. The left title button removes that WebView and puts the forum title back. A
 * notice opened straight from the control centre shows the given title and text and closes on its
 * button.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.widget.view.TwInnerBBSMenuView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    private final PlayerSteps steps = new PlayerSteps(fixture);

    /**
     * Depth-first search for the first WebView in v's tree. It returns null when the tree has
     * none, and the back-button check relies on that null.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf View, so the
        // cast in the body is only reached for a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void forumMenuTakesItsUrlsFromThePlatformAndOpensTheWebPage() throws Exception {
        steps.signIn("player9", "secret1");
        fixture.press("Forum");
        Dialog centre = PlayerSteps.centre();
        // The expected base uses the fixture server's port, so the await only passes once
        // EXCHANGE_URL, a static field, has been set from that server's reply.
        String base = "http://127.0.0.1:" + fixture.server.port() + "/bbs/1001/";
        assertTrue(fixture.await(() -> (base + "exchange.html").equals(TwInnerBBSMenuView.EXCHANGE_URL)));

        steps.click(centre, "tw_home_game_exchange");
        WebView web = webView(centre.getWindow().getDecorView());
        assertEquals(base + "exchange.html", shadowOf(web).getLastLoadedUrl());

        steps.click(centre, "tw_title_bar_button_left");
        assertNull(webView(centre.getWindow().getDecorView()));
        assertEquals(fixture.string("tw_bbs"), PlayerSteps.text(centre, "tw_title_bar_title"));
    }

    @Test
    public void noticeShowsItsTitleAndTextAndCloses() throws Exception {
        // No sign-in is needed here. The notice dialog is then looked up by the name showNotice.
        TwControlCenter.getInstance().showNotice(fixture.game, "開服公告", "歡迎來到示範遊戲！");
        Dialog notice = steps.fragment("showNotice");
        assertEquals("開服公告", PlayerSteps.text(notice, "tw_notice_title"));
        assertEquals("歡迎來到示範遊戲！", PlayerSteps.text(notice, "tw_notice_content"));
        steps.click(notice, "tw_notice_close");
        assertFalse(notice.isShowing());
    }
}
