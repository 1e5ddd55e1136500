/*
 * Collects the player's actions that job tests perform against a GameFixture: sign-in through the
 * chooser and login dialog, taps, float-ball touches, pull-to-refresh and load-more on lists, and
 * lookups of dialogs, fragments and toasts. Instance methods click and wait through the fixture.
 * The static lookups read only Robolectric's dialog and toast shadows. signInAgain starts from
 * TwChooseLoginDialog's current instance, so that chooser must be there when it is called.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwLoginDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.widget.TwChangeCenterView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The player's steps shared by the tests: sign in, tap, find what is shown. */
class PlayerSteps {
    final GameFixture fixture;

    PlayerSteps(GameFixture fixture) {
        this.fixture = fixture;
    }

    /** Registers the account on the stand-in, then signs in with it from the game's chooser. */
    void signIn(String name, String password) throws Exception {
        fixture.account(name, password);
        signInAgain(name, password);
    }

    void signInAgain(String name, String password) throws Exception {
        // Results are counted first so that only an onLoginResult added by this sign-in can end
        // the wait, not one from an earlier sign-in.
        int before = fixture.game.results.size();
        click(TwChooseLoginDialog.getInstance(), "tw_member_btn_iv");
        assertTrue(fixture.await(() -> TwLoginDialog.getInstance() != null && TwLoginDialog.getInstance().isShowing()));
        GameFixture.type(TwLoginDialog.getInstance(), "tw_account_login_account", name);
        GameFixture.type(TwLoginDialog.getInstance(), "tw_account_login_password", password);
        click(TwLoginDialog.getInstance(), "tw_account_login_log");
        // The sign-in is done only when a new onLoginResult has arrived and the float ball is
        // showing.
        assertTrue(fixture.await(() -> fixture.game.results.subList(before, fixture.game.results.size()).stream()
                .anyMatch(r -> r.startsWith("onLoginResult")) && TwFloatView.getInstance().isShowing()));
    }

    static String text(Dialog d, String id) {
        return ((TextView) GameFixture.view(d, id)).getText().toString();
    }

    /** Taps the view as the fixture does, with the toasts from before cleared, and checks that the view took the tap. */
    void click(View v) {
        // Clearing toasts first means later toast checks see only what this tap caused.
        ShadowToast.reset();
        assertTrue(fixture.click(v));
    }

    void click(Dialog d, String id) {
        click(GameFixture.view(d, id));
    }

    /** Puts a finger on the float ball at (x, y) of the screen. */
    void touchBall(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now. The event goes straight to the float ball's
        // content view, and idle then runs whatever it posted.
        TwFloatView.getInstance().getContentView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        fixture.idle();
    }

    /** Taps the float ball and returns the user centre it opens. */
    Dialog openUserCentre() throws Exception {
        fixture.pass(1000);
        // DOWN and UP at the same point (5, 5) with no move between them make a tap, not a drag.
        touchBall(MotionEvent.ACTION_DOWN, 5, 5);
        touchBall(MotionEvent.ACTION_UP, 5, 5);
        assertTrue(fixture.await(() -> fragment("TwUserCenterDialog") != null));
        return fragment("TwUserCenterDialog");
    }

    /** Pulls a pull-to-refresh list down from its top, lets go and waits until the refresh is answered. */
    void refresh(ListView list) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // Presses at y 10, moves to 20 and then to 200, and releases at 200, all at x 50: a
        // 190-pixel pull from near the top.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 50, move[1], 0));
        }
        View header = list.getChildAt(0);
        // The header, the list's first child, must have grown during the pull, and it must go back
        // to height 0 once the refresh is answered.
        assertTrue(header.getLayoutParams().height > 0);
        assertTrue(fixture.await(() -> header.getLayoutParams().height == 0));
    }

    /** Waits until a records dialog's own first load (opening it is a refresh) is answered and handled: its isRefreshing flag is down. */
    void firstLoadHandled(Object records) throws InterruptedException {
        // Reads the private isRefreshing field by reflection and waits until it is false.
        assertTrue(fixture.await(() -> !ReflectionHelpers.<Boolean>getField(records, "isRefreshing")));
    }

    /** Scrolls a pull-to-refresh list to its end, taps "load more" and waits until it is back to its idle text. */
    void loadMore(ListView list) throws InterruptedException {
        // Selecting count - 2 scrolls the list so the footer is laid out as its last child, and
        // idle lets that layout run.
        list.setSelection(list.getCount() - 2);
        fixture.idle();
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        click(footer);
        // When the load finishes, the footer goes back to its idle text.
        assertTrue(fixture.await(() -> "點擊載入更多".equals(footer.getText().toString())));
    }

    /** The dialog of the game's dialog fragment with this tag, while it shows. */
    Dialog fragment(String tag) {
        // Pending transactions run first so that a fragment committed just now can be found.
        fixture.game.getFragmentManager().executePendingTransactions();
        DialogFragment f = (DialogFragment) fixture.game.getFragmentManager().findFragmentByTag(tag);
        // Returns null when the fragment is missing, has no dialog or its dialog is not showing.
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog();
    }

    /** The newest dialog shown. */
    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The newest showing dialog that holds a view with this id. */
    static Dialog withView(String id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and skips any that are no longer showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && GameFixture.view(shown.get(i), id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The SDK's page container (TwChangeCenterView) while it shows, else null. */
    static Dialog centre() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Checks the decor view for a content view before casting, then matches a content
            // whose first child is a TwChangeCenterView. The search runs oldest first.
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(android.R.id.content) != null
                    && ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) instanceof TwChangeCenterView) {
                return d;
            }
        }
        return null;
    }

    static String toast() {
        // Returns null when no toast has been shown.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Waits for this toast text. */
    boolean toastShows(String text) throws InterruptedException {
        return fixture.await(() -> text.equals(toast()));
    }
}
