/*
 * Builds each popup directly and shows it centred on the game's decor view through show, which
 * asserts that it is showing. The download confirmation must run its listener, toast and close.
 * Both game-introduction popups must show the name and the introduction with three leading tabs,
 * and close on their back button. The float menu must be wider than four menu items and show its
 * four buttons.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.popwindows.GameIntroducePop;
import com.eltator.mobile.popwindows.TwFloatViewPop;
import com.eltator.mobile.popwindows.TwGameDownLoadSurePop;
import com.eltator.mobile.popwindows.TwGameIntroducePop;
import com.eltator.mobile.utils.UtilCom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The popups a caller builds. */
@RunWith(RobolectricTestRunner.class)
public class PopupJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Test
    public void popupsOpenWithTheirViews() {
        boolean[] sure = {false};
        TwGameDownLoadSurePop download = show(new TwGameDownLoadSurePop(() -> sure[0] = true, fixture.game, 600, 400, null, "示範遊戲二"));
        assertEquals("示範遊戲二", text(download, RR.id.tw_tv_gamename_suregame));
        // With a null icon the icon view is GONE.
        assertEquals(View.GONE, download.getContentView().findViewById(RR.id.tw_img_icon_suregame).getVisibility());
        download.getContentView().findViewById(RR.id.tw_download_sure).performClick();
        assertTrue(sure[0]);
        // The toast joins the game name with fixed text, and the popup closes after confirming.
        assertEquals("示範遊戲二已經開始下載", ShadowToast.getTextOfLatestToast());
        assertFalse(download.isShowing());

        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        PopupWindow[] details = {new GameIntroducePop(fixture.game, "示範遊戲二", icon, "好玩", 600, 800),
                new TwGameIntroducePop(fixture.game, "示範遊戲三", icon, "更好玩", 600, 800)};
        // Each expected string is the name, a separator added by the test, then the introduction
        // as shown, with three leading tabs.
        String[] shown = {"示範遊戲二|\t\t\t好玩", "示範遊戲三|\t\t\t更好玩"};
        for (int i = 0; i < details.length; i++) {
            show(details[i]);
            assertEquals(shown[i], text(details[i], RR.id.tw_tv_detail_gamename) + "|" + text(details[i], RR.id.tw_tv_detail_gameintroduce));
            details[i].getContentView().findViewById(RR.id.tw_img_detail_back).performClick();
            assertFalse(details[i].isShowing());
        }

        TwFloatViewPop menu = show(new TwFloatViewPop(fixture.game, 120));
        // The item size comes from the tw_center_float_menu_item dimen, and a menu built with 120
        // must be wider than four such items.
        int item = fixture.game.getResources().getDimensionPixelSize(UtilCom.getIdByName("dimen", "tw_center_float_menu_item"));
        assertTrue(menu.getWidth() > 4 * item);
        for (int id : new int[] {RR.id.tw_rbtn_float_homepage, RR.id.tw_rbtn_float_msg, RR.id.tw_rbtn_float_gift, RR.id.tw_rbtn_float_suggest}) {
            assertTrue(menu.getContentView().findViewById(id).isShown());
        }
    }

    private <P extends PopupWindow> P show(P popup) {
        // Returns the popup as its own type, so a caller can go on using its specific methods.
        popup.showAtLocation(fixture.game.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }
}
