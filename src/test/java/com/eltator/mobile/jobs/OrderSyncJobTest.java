/*
 * Tests Google Play orders that the platform could not confirm. With the server address pointed at
 * a closed port, a paid order's id is kept in the eltator_budan preferences and its purchase
 * record shows it unpaid. Submitting role data through twSubmitExtendData then marks it paid and
 * drops it from the kept list. A purchase already owned before sign-in is no longer owned after
 * sign-in, and its payload is kept. The billing, sign-in and record helpers come from PayJobTest
 * by static import.
 */
package com.eltator.mobile.jobs;

import static com.eltator.mobile.jobs.PayJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.googlebase.IabHelper;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.net.status.TwBaseInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;

/** Unconfirmed Google Play orders (Budan) and owned purchases left unconsumed. */
@RunWith(RobolectricTestRunner.class)
public class OrderSyncJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    /**
     * Reads the kept orders string from key orders; it is empty when nothing is kept.
     */
    private static String kept() {
        return TwBaseInfo.gContext.getSharedPreferences("eltator_budan", Context.MODE_PRIVATE).getString("orders", "");
    }

    @Test
    public void unconfirmedOrderIsKeptAndConfirmedWhenRoleDataIsSubmitted() throws Exception {
        KeyPair keys = billingKeys(fixture);
        signIn(fixture);
        Intent flow = payAndAwaitFlow(fixture);
        // The order id travels as the flow intent's developerPayload, and purchase records it for
        // coins_100.
        String order = flow.getStringExtra("developerPayload");
        purchase(keys, "coins_100", order);

        // The saved address is restored as soon as the order is kept, so the record check and the
        // confirmation reach the fixture server.
        String server = System.getProperty(ServerAddress.PROPERTY);
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1");
        shadowOf(fixture.game).receiveResult(flow, Activity.RESULT_OK, new Intent());
        assertTrue(fixture.await(() -> kept().contains(order)));
        System.setProperty(ServerAddress.PROPERTY, server);
        assertTrue(recordShows(fixture, order, "未支付"));

        // Resubmits the platform's own mExtraData; the next assertions expect this to confirm the
        // kept order.
        TwPlatform.getInstance().twSubmitExtendData(TwPlatform.getInstance().mExtraData);
        assertTrue(recordShows(fixture, order, "已支付"));
        assertTrue(fixture.await(() -> !kept().contains(order)));
    }

    @Test
    public void ownedPurchaseIsConsumedWhenTheGameSubmitsRoleData() throws Exception {
        purchase(billingKeys(fixture), "coins_100", "earlier-order");
        signIn(fixture);
        assertFalse(IabHelper.isOwned("coins_100"));
        assertTrue(fixture.await(() -> kept().contains("earlier-order")));
    }
}
