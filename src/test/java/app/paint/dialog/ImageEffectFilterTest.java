package app.paint.dialog;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectFilterTest {

    @Test
    public void transparencyScalesAlphaUpTo255AndAddsAbove() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.argb(200, 10, 20, 30));

        ImageEffectFilter.adjustAlpha(128, bitmap);
        assertEquals(Color.argb(100, 10, 20, 30), bitmap.getPixel(0, 0));

        ImageEffectFilter.adjustAlpha(300, bitmap);
        assertEquals(Color.argb(145, 10, 20, 30), bitmap.getPixel(0, 0));

        ImageEffectFilter.adjustAlpha(510, bitmap);
        assertEquals(Color.argb(255, 10, 20, 30), bitmap.getPixel(0, 0));
    }
}
