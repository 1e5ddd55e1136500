/*
 * Tests the start-up game notice. The fixture's news reply sets the static TwNociteCtrlMsg.mShow.
 * When it is 1, pressing Game notice opens a popup whose image is downloaded and cached under
 * EltatorDownload in external storage, in a file named after the notice. Closing the popup reports
 * "game notice closed" to the game and leaves the window alpha at 1. When mShow is 0, the game
 * gets that result at once and no popup is ever created.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.gamenotice.jsonUtil.GetImgPath;
import com.eltator.mobile.gamenotice.jsonUtil.TwNociteCtrlMsg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The game notice the platform's news asks for at start-up. */
@RunWith(RobolectricTestRunner.class)
public class GameNoticeJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Test
    public void noticeShowsPlatformImageUntilClosed() throws Exception {
        // mShow is set asynchronously from the news reply, so the test polls it before pressing
        // the button.
        assertTrue(fixture.await(() -> TwNociteCtrlMsg.mShow == 1));
        fixture.press("Game notice");
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView image = notice.getContentView().findViewById(RR.id.tw_img_gamenotife);
        assertTrue(fixture.await(() -> image.getDrawable() != null));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "EltatorDownload/example").isFile());
        // Checked before the close click, so the assertion after the click proves that the click
        // sent the close result.
        assertNotEquals("game notice closed", fixture.lastResult());

        notice.getContentView().findViewById(RR.id.tw_img_closegamenotice).performClick();
        assertEquals("game notice closed", fixture.lastResult());
        // The alpha must be exactly 1 after closing, with a tolerance of 0.
        assertEquals(1f, fixture.game.getWindow().getAttributes().alpha, 0f);

        // the same image under a second name: cached and shown under that name too
        TwPlatform.getInstance().showGameNotice(fixture.game, "summer", () -> { });
        PopupWindow summer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView summerImage = summer.getContentView().findViewById(RR.id.tw_img_gamenotife);
        // The file for the second name appears asynchronously, so it is polled rather than checked
        // once.
        assertTrue(fixture.await(() -> new File(Environment.getExternalStorageDirectory(), "EltatorDownload/summer").isFile()));
        assertNotNull(((BitmapDrawable) summerImage.getDrawable()).getBitmap());
    }

    @Test
    public void noticeNotToShowTellsGameAtOnce() throws Exception {
        assertTrue(fixture.await(() -> TwNociteCtrlMsg.mShow == 1));
        // the news for an app the platform does not know says show 0
        GetImgPath.getInstance().getPopWinAddress("9999", fixture.game);
        // The await also proves that this reply replaced the earlier mShow value of 1.
        assertTrue(fixture.await(() -> TwNociteCtrlMsg.mShow == 0));
        fixture.press("Game notice");
        assertEquals("game notice closed", fixture.lastResult());
        // No popup was created in this test, so the shadow has none to return.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
