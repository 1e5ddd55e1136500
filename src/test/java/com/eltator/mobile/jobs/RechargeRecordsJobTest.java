/*
 * Drives the recharge-records screen under Robolectric: a signed-in player opens it from the user
 * centre, and the list is checked before and after orders are posted to the fixture's server. The
 * first load must be handled before the list is refreshed, because each count is read right after
 * a refresh or a load-more.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.dialog.TwRechargeRecortDialog;
import com.eltator.mobile.dialog.TwStoredRecordsDialog;
import com.eltator.mobile.net.status.TwUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeRecordsJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    private final PlayerSteps steps = new PlayerSteps(fixture);

    @Test
    public void recordsListThePlayersOrdersWithRefreshAndLoadMore() throws Exception {
        steps.signIn("player9", "secret1");
        steps.click(steps.openUserCentre(), "tw_recharge_tv");
        Dialog records = PlayerSteps.withView("tw_get_recerd_lv");
        ListView list = (ListView) GameFixture.view(records, "tw_get_recerd_lv");
        steps.firstLoadHandled(TwRechargeRecortDialog.getDefault());
        steps.refresh(list);
        // The adapter always holds two rows besides the orders, so subtracting 2 leaves the order
        // count; zero means the new player has no orders yet.
        assertEquals(0, list.getAdapter().getCount() - 2);

        // Eleven orders are posted, one more than a refresh shows: the refresh below lists 10, and
        // load-more adds the last one, giving 10 + 1 = 11.
        for (int i = 0; i < 11; i++) {
            fixture.post("do=getorderid&appid=1001&productid=coins_100&money=0.99&userID=" + TwUserInfo.getInstance().getUid());
        }
        steps.refresh(list);
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals("未支付", PlayerSteps.text(records, "tw_recharge_order_state_tv"));
        assertEquals("Google Play", PlayerSteps.text(records, "tw_recharge_way_tv"));
        steps.loadMore(list);
        assertEquals(11, list.getAdapter().getCount() - 2);
    }

    @Test
    public void storedRecordsDialogOpens() {
        // Only checks that showDia puts up a dialog that is showing; 0.65f is passed as its second
        // argument.
        TwStoredRecordsDialog.getDefault().showDia(fixture.game, 0.65f);
        assertTrue(PlayerSteps.latest().isShowing());
    }
}
