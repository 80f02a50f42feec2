/*
 * Opens the privacy page and checks that its web view loaded the app's privacy URL with JavaScript
 * enabled. It then checks that the back view finishes the screen.
 */
package com.ixnelor.android.obdetia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.core.MainApplication;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy page and the agreement text, each with its back button. */
@RunWith(RobolectricTestRunner.class)
public class PrivateActivityTest {

    @Test
    public void thePrivacyPageLoadsThePolicyUrlWithScriptsOn() {
        PrivateActivity page = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        WebView web = page.findViewById(R.id.taifengwebview);
        // Robolectric's shadow web view records the last URL passed to it, so no page is fetched.
        assertEquals(MainApplication.instance.getPrivacyUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        page.findViewById(R.id.backview).performClick();
        assertTrue(page.isFinishing());
    }
}
