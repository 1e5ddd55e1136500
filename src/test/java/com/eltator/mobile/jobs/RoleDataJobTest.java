/*
 * Checks what happens to role data submitted through TwPlatform.twSubmitExtendData. While a player
 * is signed in, the data is sent to the fixture's server as a role record and passed on to crash
 * reporting and analytics. Before sign-in, it is only held on the platform. The server's role and
 * loginlog records are read as lists of parameter maps, and waits go through fixture.await because
 * the sends finish later.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.utils.TwSPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The role data the game submits. */
@RunWith(RobolectricTestRunner.class)
public class RoleDataJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Test
    public void signedInRoleReachesPlatformAndAnalytics() throws Exception {
        fixture.account("player1", "secret1");
        fixture.signIn("player1", "secret1"); // the game then submits role-1 "Hero" on server 1, data type 3
        // giftLevel is awaited together with the two records, so the assertions that follow all
        // see settled state.
        assertTrue(fixture.await(() -> fixture.server.kept("role").size() == 1 && fixture.server.kept("loginlog").size() == 1
                && TwPlatform.getInstance().giftLevel == 10));
        Map<String, String> role = fixture.server.kept("role").get(0);
        // Joining six fields into one string compares them in a single assertion: data type 3, uid
        // 10001, server 1, role-1, Hero, level 1.
        assertEquals("3 10001 1 role-1 Hero 1", role.get("dataType") + " " + role.get("userid") + " " + role.get("serverID") + " "
                + role.get("roleID") + " " + role.get("roleName") + " " + role.get("roleLevel"));
        assertEquals("player1 1", fixture.server.kept("loginlog").get(0).get("uname") + " " + fixture.server.kept("loginlog").get(0).get("server_id"));
        assertEquals("Server 1", TwSPUtils.get(fixture.game, "serverName", ""));
        // The crash reporter's user id combines uid, role id and role name in this fixed layout,
        // and the space after rolename= is part of it.
        assertEquals("uid=10001 roleid=role-1 rolename= Hero", CrashReport.getUserId());
        assertEquals("10001", FirebaseAnalytics.getKeptUserId());
        assertEquals("Hero", FirebaseAnalytics.getKeptUserProperties().get("rolename"));
    }

    @Test
    public void nobodySignedInOnlyKeepsAndAbsentFieldsAreRemoved() throws Exception {
        // Submitted while nobody is signed in, this exact instance is kept as mExtraData. The role
        // record sent after sign-in carries role-1, not this role-0.
        TwUserExtraData early = new TwUserExtraData();
        early.setRoleId("role-0");
        TwPlatform.getInstance().twSubmitExtendData(early);
        assertSame(early, TwPlatform.getInstance().mExtraData);

        fixture.account("player1", "secret1");
        fixture.signIn("player1", "secret1");
        assertTrue(fixture.await(() -> fixture.server.kept("role").size() == 1));
        assertEquals("role-1", fixture.server.kept("role").get(0).get("roleID"));

        // Data type 2 with no server id and no role name removes the saved serverId and roleName,
        // so reads fall back to none. The roleId is still saved and a second role record is still
        // sent.
        TwUserExtraData noServer = new TwUserExtraData();
        noServer.setDataType(2);
        noServer.setRoleId("role-1");
        TwPlatform.getInstance().twSubmitExtendData(noServer);
        assertEquals("none none", TwSPUtils.get(fixture.game, "serverId", "none") + " " + TwSPUtils.get(fixture.game, "roleName", "none"));
        assertEquals("role-1", TwSPUtils.get(fixture.game, "roleId", ""));
        assertTrue(fixture.await(() -> fixture.server.kept("role").size() == 2));
    }
}
