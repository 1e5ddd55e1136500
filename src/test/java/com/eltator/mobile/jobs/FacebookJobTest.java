/*
 * Covers the Facebook features: the campaign activity FacebookFragmentA with its review and share
 * pages, its start and end times and its failure message, plus the game's link and photo shares,
 * friend lists and game requests. Results the SDK would deliver are primed through
 * setNextShareResult, setGraphResponse and setNextRequestRecipients, then delivered by answering
 * the started activity through Robolectric. Rewards and friend data are checked through log lines.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.dialog.TwNoticeDialog;
import com.eltator.mobile.dialog.fb.FacebookFragmentA;
import com.eltator.mobile.haiwai.FaceBookShareControl;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.UtilCom;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.Sharer;
import com.facebook.share.widget.GameRequestDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The Facebook campaign, and Facebook share, friends and game requests. */
@RunWith(RobolectricTestRunner.class)
public class FacebookJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Test
    public void campaignReviewRulesAndShare() throws Exception {
        fixture.account("player1", "secret1");
        fixture.signIn("player1", "secret1");
        fixture.press("Facebook group");
        // Pressing the group button starts the campaign activity only once the platform has
        // answered, so the wait is for a started activity.
        assertTrue(fixture.await(() -> shadowOf(fixture.game).peekNextStartedActivity() != null));
        Intent list = shadowOf(fixture.game).getNextStartedActivity();
        FacebookFragmentA campaign = open(list);

        View review = page(campaign, 0);
        fixture.click(review.findViewById(id("go_highopinion_btn")));
        // The store page opened carries the game's app id 1001.
        assertEquals("https://play.google.com/store/apps/details?id=1001", shadowOf(campaign).getNextStartedActivity().getDataString());
        // The reward claim finishes later; one matching log line means one reward.
        assertTrue(fixture.await(() -> rewards() == 1));
        // A freshly opened campaign shows the review button marked as done.
        assertEquals(fixture.string("tw_pinglun_suc"), ((Button) page(open(list), 0).findViewById(id("go_highopinion_btn"))).getText().toString());

        fixture.click(review.findViewById(id("tv_id")));
        // The rules open as a TwNoticeDialog fragment tagged showNotice, holding the review
        // entry's text.
        TwNoticeDialog rules = (TwNoticeDialog) campaign.getFragmentManager().findFragmentByTag("showNotice");
        assertEquals("到商店為示範遊戲評分，領取好評禮包。", ((TextView) rules.getDialog().findViewById(id("tw_notice_content"))).getText().toString());

        FaceBookShareControl.getInstance().sharelink(new Activity() { // an earlier share, from an activity since gone
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
            }
        }, "http://127.0.0.1/earlier", "", "");
        fixture.click(campaign.findViewById(id("tw_btn_share")));
        fixture.click(page(campaign, 1).findViewById(id("tw_btn_share")));
        Intent share = shadowOf(campaign).getNextStartedActivity();
        // The share started is the campaign's own link on the fixture server, not the earlier
        // share's link, and it is started from the campaign activity.
        assertEquals("http://127.0.0.1:" + fixture.server.port() + "/share/1001.html", share.getDataString());
        Sharer.setNextShareResult("post-1");
        shadowOf(campaign).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals(fixture.string("tw_share_suc"), ShadowToast.getTextOfLatestToast());
        // The share, answered with RESULT_OK and a post id, brings the second reward.
        assertTrue(fixture.await(() -> rewards() == 2));
    }

    @Test
    public void campaignBeforeStartAndAfterEndShowMessages() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 6 in the morning: noon today, read as 12 o'clock, is still to come
        TimeZone.setDefault(new SimpleTimeZone((int) (6 - System.currentTimeMillis() / 3600000 % 24) * 3600000, "morning"));
        try {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Noon today is still hours away, so the campaign has not started.
            fixture.click(rateButton(today + " 12:00:00", today + " 23:00:00"));
            assertEquals(fixture.string("tw_huodong_nostart"), ShadowToast.getTextOfLatestToast());
            // It ended at midnight today, already past at 6, so the campaign is over.
            fixture.click(rateButton("2020-01-01 00:00:00", today + " 00:00:00"));
            assertEquals(fixture.string("tw_huodong_end"), ShadowToast.getTextOfLatestToast());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void campaignFailureShowsPlatformMessage() throws Exception {
        TwBaseInfo.gAppId = "9999"; // a game the platform has no campaigns for
        fixture.press("Facebook group");
        assertTrue(fixture.await(() -> "暫無活動".equals(ShadowToast.getTextOfLatestToast())));
        // A failed lookup toasts the platform's message and starts no activity.
        assertEquals(null, shadowOf(fixture.game).getNextStartedActivity());
    }

    @Test
    public void gameSharesLinkAndPhotoFetchesFriendsAndSendsRequest() throws Exception {
        fixture.press("Share");
        Intent link = shadowOf(fixture.game).getNextStartedActivity();
        // The shared link is the fixture server's game page for app 1001, with the share's title
        // as an extra.
        assertEquals("http://127.0.0.1:" + fixture.server.port() + "/game.html?appid=1001", link.getDataString());
        assertEquals("Play with me", link.getStringExtra("title"));

        // The activity shareGalleryPhoto starts is answered below with the Uri of a 64 by 64 PNG
        // written to the cache directory.
        AccessToken.setCurrentAccessToken(new AccessToken("tok-1", "fb-1")); // a Facebook user
        FaceBookShareControl.getInstance().shareGalleryPhoto();
        File photo = new File(fixture.game.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Sharer.setNextShareResult("post-2");
        shadowOf(fixture.game).receiveResult(shadowOf(fixture.game).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertEquals(fixture.string("tw_share_suc"), ShadowToast.getTextOfLatestToast());

        GraphRequest.setGraphResponse("me/friends", new JSONObject("{\"data\":[{\"id\":\"f1\",\"name\":\"Amy\"}]}"));
        GraphRequest.setGraphResponse("me/taggable_friends", new JSONObject("{\"data\":[{\"id\":\"f2\",\"name\":\"Ben\"}]}"));
        TwPlatform.getInstance().gettwAppFriends();
        TwPlatform.getInstance().gettwTaggable_friends();
        // Each friends call reads its own graph edge, me/friends or me/taggable_friends, and logs
        // the names it found.
        assertTrue(logged("FaceBookControl", "Amy") && logged("FaceBookControl", "Ben"));

        GameRequestDialog.setNextRequestRecipients(Arrays.asList("f1", "f2"));
        TwPlatform.getInstance().twFBGameRequestDialog("Join me", "Come play");
        shadowOf(fixture.game).receiveResult(shadowOf(fixture.game).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The chosen recipients are logged as the list's text.
        assertTrue(logged("FaceBookGameRequestDialog", "[f1, f2]"));
    }

    /**
     * setup takes the activity through create, start and resume; the idle then runs the work it
     * queued.
     */
    private FacebookFragmentA open(Intent intent) throws Exception {
        FacebookFragmentA activity = Robolectric.buildActivity(FacebookFragmentA.class, intent).setup().get();
        fixture.idle();
        return activity;
    }

    /**
     * Pages are the activity's support fragments in order: index 0 is the review page, 1 the share
     * page.
     */
    private static View page(FacebookFragmentA activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private View rateButton(String start, String end) throws Exception {
        // A campaign message of one entry, keyed "1", whose review runs between the given times in
        // yyyy-MM-dd HH:mm:ss form; the activity is opened with it directly, without asking the
        // platform.
        JSONObject review = new JSONObject().put("android_url", "https://example.com/store").put("starttime", start).put("endtime", end);
        return page(open(new Intent(fixture.game, FacebookFragmentA.class).putExtra("msg", new JSONObject().put("1", review).toString())), 0)
                .findViewById(id("go_highopinion_btn"));
    }

    /** The rewards the platform said it gave (its answers to the claims are logged). */
    private static long rewards() {
        // Counts matching TwControlCenter lines; the count grows by one for each claim the
        // platform answers with that text.
        return ShadowLog.getLogsForTag("TwControlCenter").stream().filter(l -> l.msg.contains("獎勵已發放")).count();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Resolves a view id from its resource name through UtilCom.
     */
    private static int id(String name) {
        return UtilCom.getIdByName("id", name);
    }}
