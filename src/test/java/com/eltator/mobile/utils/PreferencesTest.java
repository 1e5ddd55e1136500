/*
 * Reads and writes saved settings through ImageUtils and TwSPUtils on the Robolectric application
 * context. It checks the value when a key is absent, after a put and after a remove. Robolectric
 * gives each test a fresh application with empty preferences, so every test starts from the
 * defaults.
 */
package com.eltator.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eltator.mobile.net.model.CoinInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved settings the sign-in, notice and role-data jobs read back. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void imageUtilsKeepsStringsFlagsAndNumbersWithDefaultsWhenAbsent() {
        // Absent keys give "", false and 0 rather than null.
        assertEquals("", ImageUtils.getStringKeyForValue(context, "eltator_account"));
        assertFalse(ImageUtils.getBoolKeyForValue(context, "eltator_is_auto_login"));
        assertEquals(0, ImageUtils.getIntKeyForValue(context, "eltator_last_pop_stute"));

        // The setSharePreferences overload is chosen by the value's type: String, boolean or int.
        ImageUtils.setSharePreferences(context, "eltator_account", "player1");
        ImageUtils.setSharePreferences(context, "eltator_is_auto_login", true);
        ImageUtils.setSharePreferences(context, "eltator_last_pop_stute", 1);

        assertEquals("player1", ImageUtils.getStringKeyForValue(context, "eltator_account"));
        assertTrue(ImageUtils.getBoolKeyForValue(context, "eltator_is_auto_login"));
        assertEquals(1, ImageUtils.getIntKeyForValue(context, "eltator_last_pop_stute"));
    }

    @Test
    public void twSpUtilsGivesTheDefaultUntilPutAndAfterRemove() {
        assertEquals("none", TwSPUtils.get(context, "roleName", "none"));
        TwSPUtils.put(context, "roleName", "Knight");
        assertEquals("Knight", TwSPUtils.get(context, "roleName", "none"));
        TwSPUtils.remove(context, "roleName");
        assertEquals("none", TwSPUtils.get(context, "roleName", "none"));
    }

    @Test
    public void coinInfoHasNoRateUntilOneIsSavedThenReadsItBack() {
        // With nothing saved, a CoinInfo object still comes back, only with a null rate, so
        // callers need not check the object itself for null.
        assertNull(ImageUtils.getCoinInfoFromSharePreferences(context).getExchange_rate());
        CoinInfo coinInfo = new CoinInfo();
        coinInfo.setRet(1);
        coinInfo.setExchange_rate("10");
        coinInfo.setName("金幣");
        ImageUtils.setCoinInfoToSharePreferences(context, coinInfo);

        CoinInfo saved = ImageUtils.getCoinInfoFromSharePreferences(context);
        assertEquals("10", saved.getExchange_rate());
        assertEquals("金幣", saved.getName());
    }
}
