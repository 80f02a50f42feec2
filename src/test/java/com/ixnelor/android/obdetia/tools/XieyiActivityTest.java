package com.ixnelor.android.obdetia.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreement screen shows its text and closes with its back button. */
@RunWith(RobolectricTestRunner.class)
public class XieyiActivityTest {

    @Test
    public void theAgreementIsShownAndBackCloses() {
        XieyiActivity page = Robolectric.buildActivity(XieyiActivity.class).setup().get();
        assertFalse(((TextView) page.findViewById(R.id.center_content)).getText().toString().trim().isEmpty());
        page.findViewById(R.id.backview).performClick();
        assertTrue(page.isFinishing());
    }
}
