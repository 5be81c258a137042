/*
 * Checks that changeShowModel stores the apps paging mode isHorizontalModel reads back: off by
 * default, on after mode 1 and off again after mode 0.
 */
package com.selvitor.launcher.allapps.hori;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllAppsUtilsTest {

    @Test
    public void changeShowModelSwitchesThePagingMode() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AllAppsUtils.isHorizontalModel(context));
        AllAppsUtils.changeShowModel(context, 1);
        assertTrue(AllAppsUtils.isHorizontalModel(context));
        AllAppsUtils.changeShowModel(context, 0);
        assertFalse(AllAppsUtils.isHorizontalModel(context));
    }
}
