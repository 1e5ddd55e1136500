/*
 * Drives the static page stack of TwChangeCenterView through pages 604 and 605 and checks which
 * TwFrameInnerView the open dialog shows. shownPage works this out by searching the view tree of
 * Robolectric's latest dialog. Transfer infos are kept per page id and survive a back from their
 * page, but are dropped when the container closes. The container's state is static, so tearDown
 * closes it after every test.
 */
package com.eltator.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.view.TwInnerForgetPwdView;
import com.eltator.mobile.widget.view.TwInnerResetPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The in-game page container through its real pages 604 (forgot password) and 605 (reset password). */
@RunWith(RobolectricTestRunner.class)
public class TwChangeCenterViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RR.init(activity);
        TwAppInfo info = new TwAppInfo();
        info.setActivity(activity);
        info.setCtx(activity);
        UtilCom.setInfo(info);
    }

    @After
    public void tearDown() {
        // The listener is cleared first, so that exitPlatform, which closes any container a test
        // left open, does not call a listener from that test.
        EltaTorCallBackListener.mExitPlatformListener = null;
        TwChangeCenterView.exitPlatform();
    }

    /** The page the open container shows, or null when it is closed. */
    private static Class<?> shownPage() {
        // Robolectric's latest dialog may already be dismissed, so isShowing decides whether the
        // container counts as open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return findPage(dialog.getWindow().getDecorView());
    }

    /**
     * A depth-first search in which the first TwFrameInnerView found wins, and its concrete class
     * is returned.
     */
    private static Class<?> findPage(View view) {
        if (view instanceof TwFrameInnerView) {
            return view.getClass();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Class<?> page = findPage(group.getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    @Test
    public void pagesArePushedAndPoppedAndTheLastBackCloses() {
        // Back with nothing open does nothing and opens nothing.
        TwChangeCenterView.back(activity);
        assertNull(shownPage());

        // Nothing open yet: the next page opens the container on the SDK's activity.
        TwChangeCenterView.toShowNextView(604, null);
        assertEquals(TwInnerForgetPwdView.class, shownPage());

        TwTransferInfo info = new TwTransferInfo(605);
        info.addElement("account", "alice");
        TwChangeCenterView.toShowNextView(605, info);
        assertEquals(TwInnerResetPasswordView.class, shownPage());
        assertSame(info, TwChangeCenterView.getTransferInfo(605));
        // Page 604 was shown with null info, so none is kept for it.
        assertNull(TwChangeCenterView.getTransferInfo(604));

        TwChangeCenterView.back(activity);
        assertEquals(TwInnerForgetPwdView.class, shownPage());
        // Going back from 605 keeps its transfer info. Only removeTransferInfo drops it.
        assertSame(info, TwChangeCenterView.getTransferInfo(605));
        TwChangeCenterView.removeTransferInfo(605);
        assertNull(TwChangeCenterView.getTransferInfo(605));

        // Back on the first page closes the container, and a further back is ignored.
        TwChangeCenterView.back(activity);
        assertNull(shownPage());
        TwChangeCenterView.back(activity);
        assertNull(shownPage());
    }

    @Test
    public void closingTheContainerForgetsTransferInfos() {
        TwTransferInfo info = new TwTransferInfo(605);
        TwChangeCenterView.toShowView(activity, -1, 605, info);
        assertSame(info, TwChangeCenterView.getTransferInfo(605));
        TwChangeCenterView.back(activity);
        // Closing the container with back also drops the transfer info for 605, with no
        // removeTransferInfo call.
        assertNull(TwChangeCenterView.getTransferInfo(605));
    }

    @Test
    public void exitPlatformClosesEverythingAndTellsTheGame() {
        final boolean[] told = {false};
        EltaTorCallBackListener.mExitPlatformListener = new EltaTorCallBackListener.OnExitPlatformListener() {
            @Override
            public void onExitPlatform() {
                told[0] = true;
            }
        };
        TwChangeCenterView.toShowView(activity, -1, 604, null);
        TwChangeCenterView.toShowNextView(605, null);
        // One call closes both stacked pages and calls the game's exit listener.
        TwChangeCenterView.exitPlatform();
        assertNull(shownPage());
        assertTrue(told[0]);
    }
}
