package com.eltator.mobile.jobs;

import static org.junit.Assert.assertTrue;

import com.eltator.mobile.GameFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Test
    public void gameStartsSdkAndShowsChooser() throws Exception {
        assertTrue(fixture.game.results.contains("onInitResult"));
    }
}
