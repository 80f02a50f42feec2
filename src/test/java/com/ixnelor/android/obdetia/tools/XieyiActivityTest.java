/*
 * Follows the [EULA] link in the splash screen's first-run dialog to the agreement page. It checks
 * that page's text, that the page can scroll down, and that the back view finishes it.
 */
package com.ixnelor.android.obdetia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.extend.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first-run dialog's [EULA] link opens the agreement page, which shows the agreement, scrolls and closes with its back button. */
@RunWith(RobolectricTestRunner.class)
public class XieyiActivityTest {

    @Test
    public void theEulaLinkShowsTheAgreementAndBackCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messagetext);
        Spanned text = (Spanned) message.getText();
        // The link is found by its text, and the clickable span over its first character is then
        // called directly with the message view, just as a tap on the linked text would.
        int link = text.toString().indexOf("[EULA]");
        text.getSpans(link, link + 1, ClickableSpan.class)[0].onClick(message);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(XieyiActivity.class.getName(), opened.getComponent().getClassName());

        // visible() attaches the window so the views are laid out. The scroll check needs those
        // real sizes to compare the content with the scroll view.
        XieyiActivity page = Robolectric.buildActivity(XieyiActivity.class, opened).setup().visible().get();
        TextView content = page.findViewById(R.id.center_content);
        assertTrue(content.getText().toString().contains("stay on this device"));
        assertTrue(((ScrollView) content.getParent()).canScrollVertically(1));
        page.findViewById(R.id.backview).performClick();
        assertTrue(page.isFinishing());
    }
}
