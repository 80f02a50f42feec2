package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The element editor's OK: the x/y boxes are the element's position (kept in width/height) and
 * the width/height boxes its size (kept in pivotX/pivotY); both go back as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddWebTest {

    @Test
    public void okReturnsPositionSizeAndUrl() {
        ActivityAddWeb editor = Robolectric.buildActivity(ActivityAddWeb.class,
                new Intent().putExtra("width", 1080).putExtra("height", 1080)).setup().get();
        // a new element shows its default position and size
        assertEquals(String.valueOf(editor.element.width), editor.xText.getText().toString());
        assertEquals(String.valueOf(editor.element.pivotX), editor.widthText.getText().toString());

        editor.originalRatioBox.setChecked(false); // width and height set apart
        editor.xText.setText("30");
        editor.yText.setText("40");
        editor.widthText.setText("300");
        editor.heightText.setText("200");
        editor.urlEdit.setText("https://example.com");
        editor.findViewById(R.id.okbutton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(30, result.getIntExtra("x", -1));
        assertEquals(40, result.getIntExtra("y", -1));
        assertEquals(300, result.getIntExtra("width", -1));
        assertEquals(200, result.getIntExtra("height", -1));
        assertEquals("https://example.com", result.getStringExtra("url"));
        assertEquals(30, editor.element.width);
        assertEquals(300, editor.element.pivotX);
    }
}
