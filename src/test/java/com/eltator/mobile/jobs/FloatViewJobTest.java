/*
 * Drives the floating ball through a signed-in session. Sign-in shows it at window x 0, a drag
 * moves it by the touch delta, and release moves it to the full display width. Idle time hides its
 * word label and a new touch brings it back. Logging out, switching account or destroying the
 * activity leaves no ball showing. Each test gets a fresh GameFixture rule, and PlayerSteps shares
 * that fixture, so its touches, clicks and waits act on the same game.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.floatView.TwFloatView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatViewJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    /**
     * Built from the fixture field during construction; this works because field initialisers run
     * in textual order, so the fixture already exists when this line runs.
     */
    private final PlayerSteps steps = new PlayerSteps(fixture);

    /**
     * Reads the ball's window x from its root view's layout params, the value that drags and
     * releases change.
     */
    private int ballX() {
        return ((WindowManager.LayoutParams) TwFloatView.getInstance().getContentView().getRootView().getLayoutParams()).x;
    }

    private int wordVisibility() {
        View ball = TwFloatView.getInstance().getContentView();
        // Resolves tw_float_word by resource name at run time, so it needs the ball context's
        // package name.
        return ball.findViewById(ball.getResources().getIdentifier("tw_float_word", "id", ball.getContext().getPackageName())).getVisibility();
    }

    @Test
    public void ballDragsSnapsShrinksRestoresAndOpensUserCentre() throws Exception {
        steps.signIn("player9", "secret1");
        assertTrue(TwFloatView.getInstance().isShowing());
        assertEquals(0, ballX());

        steps.touchBall(MotionEvent.ACTION_DOWN, 10, 10);
        // Down at (10,10), then move to (250,110): x shifts by the 240-pixel horizontal delta from
        // its start at 0.
        steps.touchBall(MotionEvent.ACTION_MOVE, 250, 110);
        assertEquals(240, ballX());
        steps.touchBall(MotionEvent.ACTION_UP, 250, 110);
        // After release x must equal the display width in pixels, whatever the device size.
        int width = fixture.game.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, ballX());

        // After 3000 ms of fixture time with no touch the word label is GONE; the next ACTION_DOWN
        // makes it VISIBLE again.
        fixture.pass(3000);
        assertEquals(View.GONE, wordVisibility());
        steps.touchBall(MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, wordVisibility());
        steps.touchBall(MotionEvent.ACTION_UP, 5, 5);

        assertNotNull(steps.openUserCentre());
        fixture.press("Log out");
        assertFalse(TwFloatView.getInstance().isShowing());
    }

    @Test
    public void switchingAccountAndLeavingTheGameRemoveTheBall() throws Exception {
        steps.signIn("player9", "secret1");
        TwFloatView first = TwFloatView.getInstance();
        steps.click(steps.openUserCentre(), "tw_switch_account");
        assertFalse(first.isShowing());
        assertTrue(TwChooseLoginDialog.getInstance().isShowing());

        steps.signInAgain("player9", "secret1");
        // Takes the activity through pause, stop and destroy; the ball created by the second
        // sign-in must then no longer show.
        fixture.controller.pause().stop().destroy();
        assertFalse(TwFloatView.getInstance().isShowing());
    }
}
