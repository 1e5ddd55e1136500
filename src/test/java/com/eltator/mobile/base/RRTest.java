/*
 * Checks that RR.init, given the application context, fills RR's resource-id fields from the app's
 * packaged resources.
 */
package com.eltator.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RRTest {
    @Test
    public void initFillsFieldsFromPackagedResources() {
        Context context = RuntimeEnvironment.getApplication();
        RR.init(context);
        assertNotEquals(0, RR.string.tw_app_name);
        // Resolving the id back to its entry name shows the field holds the id of tw_app_name
        // itself, not just some nonzero id.
        assertEquals("tw_app_name", context.getResources().getResourceEntryName(RR.string.tw_app_name));
    }
}
