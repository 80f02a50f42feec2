/*
 * Tests the settings screen under Robolectric: the clear-cache tap empties the temp and cache dirs
 * and shows ClearCacheDialog, each link starts its own screen, and link visibility follows the
 * static MainApplication.cnFlag, which the tests set and @After clears.
 */
package com.ixnelor.android.obdetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.core.MainApplication;

import com.ixnelor.android.obdetia.tools.PrivateActivity;
import com.ixnelor.android.obdetia.tools.XieyiActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: clearing the caches and the agreement links. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @After
    public void forgetRegion() {
        // The flag is static and outlives a test, so clearing it keeps a region set here out of
        // later tests.
        MainApplication.cnFlag = null;
    }

    @Test
    public void clearCacheEmptiesTempAndCacheDirsAndSaysSo() throws Exception {
        // With baseDir cleared, getTempDir resolves again against this test's files dir rather
        // than a path kept from an earlier test.
        MainApplication.baseDir = null;
        new File(MainApplication.getTempDir()).mkdirs();
        File temp = new File(MainApplication.getTempDir(), "left.mp4");
        File cache = new File(MainApplication.instance.getCacheDir(), "left.png");
        // createNewFile is true only for a file it made, so a file missing afterwards was removed
        // by the clear.
        assertTrue(temp.createNewFile());
        assertTrue(cache.createNewFile());
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();

        set.findViewById(R.id.clearcachetext).performClick();

        assertFalse(temp.exists());
        assertFalse(cache.exists());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClearCacheDialog);
    }

    @Test
    public void theLinksOpenThePrivacyAndAgreementScreens() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.privatelink).performClick();
        // getNextStartedActivity takes the intent off the started list, so the next call sees the
        // second click's start.
        assertEquals(PrivateActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        set.findViewById(R.id.xieyilink).performClick();
        assertEquals(XieyiActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLinksShowOnlyInTheChineseRegion() {
        MainApplication.cnFlag = false;
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.INVISIBLE, set.findViewById(R.id.privatelink).getVisibility());
        MainApplication.cnFlag = true;
        // A new activity is built so its setup reads the changed flag.
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.xieyilink).getVisibility());
    }
}
