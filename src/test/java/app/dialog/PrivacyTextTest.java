package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.text.Html;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * PrivacyDialog puts its two links at fixed offsets: nextinfo's raw length plus 17..23 (user
 * agreement) and 31..37 (privacy policy) of agree_tip. The strings must keep those spans on the
 * link words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyTextTest {

    @Test
    public void linkSpansCoverTheLinkWords() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String tip = res.getString(R.string.nextinfo);
        String text = Html.fromHtml(tip).toString() + Html.fromHtml(res.getString(R.string.agree_tip)).toString();
        assertEquals("[EULA]", text.substring(tip.length() + 17, tip.length() + 23));
        assertEquals("Policy", text.substring(tip.length() + 31, tip.length() + 37));
    }
}
