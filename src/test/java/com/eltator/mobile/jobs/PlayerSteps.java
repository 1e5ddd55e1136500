package com.eltator.mobile.jobs;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eltator.mobile.GameFixture;


/** What a player does in the example game for issue 10's job tests: press its buttons and tap views. */
class PlayerSteps {
    private final GameFixture fixture;

    PlayerSteps(GameFixture fixture) {
        this.fixture = fixture;
    }

    /** Presses the example game's button with this label. */
    void press(String label) {
        ViewGroup root = (ViewGroup) ((ViewGroup) fixture.game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                click(child);
                return;
            }
        }
        fail("no button " + label);
    }

    /** A tap past the SDK's double-click guard. */
    void click(View view) {
        fixture.pass(1000);
        view.performClick();
        fixture.idle();
    }
}
