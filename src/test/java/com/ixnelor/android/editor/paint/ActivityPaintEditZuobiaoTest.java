/*
 * Opens the point picking screen over a plain black canvas and works out which image pixel lies
 * under the centre of its floating cursor view. It then presses the finish view and expects that
 * pixel back as "x,y" in the points extra.
 */
package com.ixnelor.android.editor.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPaintEditZuobiaoTest {

    @Test
    public void pointPickerReturnsTheCursorCentreInImagePixels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaintEditZuobiao.class);
        intent.putExtra("file", "#ff000000");
        ActivityPaintEditZuobiao activity = Robolectric.buildActivity(ActivityPaintEditZuobiao.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewHuabi cursor = activity.huabiView;
        float scale = activity.paintView.getSuofang();
        // The cursor centre is its real position plus half its floating size, in view coordinates.
        // Dividing by the getSuofang() value turns it into image pixels, and the int cast
        // truncates, so 101.8 becomes 101.
        int x = (int) ((cursor.getRealX() + cursor.getFloatWidth() / 2f) / scale);
        int y = (int) ((cursor.getRealY() + cursor.getFloatHeight() / 2f) / scale);

        activity.findViewById(R.id.wanchengquseview).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(x + "," + y, shadowOf(activity).getResultIntent().getStringExtra("points"));
        // Positive values rule out a cursor still sitting at the origin, where the string check
        // would match with 0,0.
        assertTrue(x > 0 && y > 0);
    }
}
