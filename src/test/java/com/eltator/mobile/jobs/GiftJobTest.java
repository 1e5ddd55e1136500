/*
 * Exercises the gift centre reached from the user centre. Claiming a pack in the grid copies its
 * code to the clipboard and opens the claim record list, which shows that code, name and contents.
 * A second claim of the same pack is refused and the clipboard keeps the first code. The second
 * test claims a pack through TwGetGiftCodePop, fed by a direct SystemService.getGiftData call
 * whose reply arrives through a main-looper Handler. The record list must show the new claim only
 * after a pull refresh, and must not repeat it after a load-more or after a failed load-more
 * followed by a refresh.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.dialog.TwGiftGetRecerdDialog;
import com.eltator.mobile.net.model.GiftFragmentJBean;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.net.service.SystemService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.popwindows.TwGetGiftCodePop;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.UtilCom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    private final PlayerSteps steps = new PlayerSteps(fixture);

    /**
     * Returns the clipboard text as a String, or null when the clipboard holds no text.
     */
    private String clipboard() {
        CharSequence text = ((ClipboardManager) fixture.game.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
        return text == null ? null : text.toString();
    }

    @Test
    public void claimCopiesTheCodeOpensRecordsAndIsNotRepeated() throws Exception {
        steps.signIn("player9", "secret1");
        steps.click(steps.openUserCentre(), "tw_gift_center_tv");
        Dialog gifts = PlayerSteps.withView("tw_gift_gv");
        GridView grid = (GridView) GameFixture.view(gifts, "tw_gift_gv");
        // The grid fills asynchronously; the fixture server's reply holds two packs.
        assertTrue(fixture.await(() -> grid.getChildCount() == 2));
        // The claim button in each grid cell uses the id name tw_gift_center_tv, the same name as
        // the user-centre entry clicked above.
        int button = UtilCom.getIdByName("id", "tw_gift_center_tv");
        steps.click(grid.getChildAt(0).findViewById(button));
        assertTrue(steps.toastShows("領取成功，禮包碼已複製"));
        String code = clipboard();
        // The code is passed as the failure message, so a wrong prefix shows the actual code.
        assertTrue(code, code.startsWith("GIFT1-"));

        // The claim opens the record dialog by itself, so the test waits for it instead of
        // clicking.
        assertTrue(fixture.await(() -> PlayerSteps.withView("tw_get_recerd_lv") != null));
        Dialog records = PlayerSteps.withView("tw_get_recerd_lv");
        ListView list = (ListView) GameFixture.view(records, "tw_get_recerd_lv");
        assertTrue(fixture.await(() -> list.findViewById(UtilCom.getIdByName("id", "tw_gift_code_tv")) != null));
        assertEquals(code, PlayerSteps.text(records, "tw_gift_code_tv"));
        assertEquals("新手禮包", PlayerSteps.text(records, "tw_gift_name_tv"));
        assertEquals("金幣x1000、體力藥水x5", PlayerSteps.text(records, "tw_gift_content_tv"));
        ((ClipboardManager) fixture.game.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        steps.click(records, "tw_gift_btn");
        assertEquals(code, clipboard());
        assertEquals(fixture.string("tw_copy_success"), PlayerSteps.toast());

        steps.click(records, "tw_close_dia_iv");
        steps.click(grid.getChildAt(0).findViewById(button));
        // The repeat claim is refused with the already-claimed toast and leaves the clipboard
        // untouched.
        assertTrue(steps.toastShows("已領取過此禮包"));
        assertEquals(code, clipboard());
    }

    @Test
    public void codePopClaimsAPackThatTheRecordsShowOnRefresh() throws Exception {
        steps.signIn("player9", "secret1");
        steps.click(steps.openUserCentre(), "tw_gift_center_tv");
        steps.click(PlayerSteps.withView("tw_gift_gv"), "tw_gift_btn");
        Dialog records = PlayerSteps.withView("tw_get_recerd_lv");
        ListView list = (ListView) GameFixture.view(records, "tw_get_recerd_lv");
        steps.firstLoadHandled(TwGiftGetRecerdDialog.getDefault());

        // A one-element array lets the anonymous Handler store each reply where the lambdas below
        // can read it.
        GiftFragmentJBean[] packs = {null};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                packs[0] = (GiftFragmentJBean) msg.obj;
            }
        };
        // Fetches the pack list with the signed-in session, user name and uid; the parsed
        // GiftFragmentJBean is posted to the handler as msg.obj.
        SystemService.getInstance().getGiftData(TwBaseInfo.gAppId, Util.getDeviceParams(fixture.game), handler, 1, -1,
                TwBaseInfo.gSessionObj.getSessionid(), TwUserInfo.getInstance().getUserName(), TwUserInfo.getInstance().getUid());
        assertTrue(fixture.await(() -> packs[0] != null));
        // Index 1 is the second pack, the one the pop claims. packs[0] is cleared so the later
        // await only passes on a fresh reply.
        GiftFragmentJBean.GiftDatas daily = packs[0].getData().get(1);
        packs[0] = null;
        // The pop gets the same handler, so the await below waits for a reply whose second pack
        // carries the code just claimed.
        TwGetGiftCodePop pop = new TwGetGiftCodePop(fixture.game, 300, 200, daily, null, handler);
        assertTrue(fixture.await(pop::isShowing));
        String code = ((TextView) pop.getContentView().findViewById(UtilCom.getIdByName("id", "tw_tv_giftcode"))).getText().toString();
        assertTrue(code, code.startsWith("GIFT2-"));
        steps.click(pop.getContentView().findViewById(UtilCom.getIdByName("id", "tw_getgiftcode_copy")));
        assertEquals(code, clipboard());
        assertTrue(fixture.await(() -> packs[0] != null && code.equals(packs[0].getData().get(1).getCode())));

        // Rows are counted as the adapter count minus 2: 0 before the refresh, 1 after it, and
        // still 1 after load-more.
        assertEquals(0, list.getAdapter().getCount() - 2);
        steps.refresh(list);
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertEquals(code, PlayerSteps.text(records, "tw_gift_code_tv"));
        steps.loadMore(list);
        assertEquals(1, list.getAdapter().getCount() - 2);

        // A load-more lost to the network, then a refresh: the page is shown once.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1");
        // The list's last child is clicked while the server address points at port 1, so the
        // request fails with the network-error toast.
        steps.click(list.getChildAt(list.getChildCount() - 1));
        assertTrue(steps.toastShows(fixture.string("tw_network_error")));
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + fixture.server.port());
        steps.refresh(list);
        // After the address is restored, the refresh still shows the claim once and does not
        // repeat it.
        assertEquals(1, list.getAdapter().getCount() - 2);
    }
}
