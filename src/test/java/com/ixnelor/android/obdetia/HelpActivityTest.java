/*
 * Robolectric tests of the help screen. Tapping qqtext must put R.string.qq as the first item of
 * the primary clip and make CopyTipDialog the latest dialog. Tapping videoview must start an
 * ACTION_VIEW intent whose data string is R.string.videosharelink.
 */
package com.ixnelor.android.obdetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The help screen: copying the QQ number and opening the tutorial link. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void tappingQqCopiesItAndShowsTheTip() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.qqtext).performClick();
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(help.getString(R.string.qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CopyTipDialog);
    }

    @Test
    public void theTutorialLinkOpensInABrowser() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.videoview).performClick();
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(help.getString(R.string.videosharelink), intent.getDataString());
    }
}
