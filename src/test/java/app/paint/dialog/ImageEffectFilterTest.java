/*
 * Checks ImageEffectFilter's alpha adjustment on a single pixel and the left-right symmetry of its
 * Gaussian blur.
 */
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
        // 200 * 128 / 255 is 100.4 and comes out as 100; the colour channels stay untouched.
        assertEquals(Color.argb(100, 10, 20, 30), bitmap.getPixel(0, 0));

        ImageEffectFilter.adjustAlpha(300, bitmap);
        // Above 255 the excess is added: 100 + (300 - 255) = 145.
        assertEquals(Color.argb(145, 10, 20, 30), bitmap.getPixel(0, 0));

        ImageEffectFilter.adjustAlpha(510, bitmap);
        // 145 + (510 - 255) = 400 exceeds the channel range, and the expected alpha is 255.
        assertEquals(Color.argb(255, 10, 20, 30), bitmap.getPixel(0, 0));
    }

    @Test
    public void aBlackColumnIsSketchedTheSameOnBothSides() {
        // The greys mirror about the black centre column, so a blur that treats both sides and
        // both edges alike must give mirrored output.
        int[] grays = {10, 15, 20, 25, 0, 25, 20, 15, 10};
        Bitmap bitmap = Bitmap.createBitmap(grays.length, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < grays.length; x++) {
            bitmap.setPixel(x, 0, Color.rgb(grays[x], grays[x], grays[x]));
        }

        ImageEffectFilter.gaussianBlur(bitmap, 2, 2);

        for (int x = 0; x < 4; x++) {
            assertEquals("column " + x, Integer.toHexString(bitmap.getPixel(x, 0)),
                    Integer.toHexString(bitmap.getPixel(grays.length - 1 - x, 0)));
        }
    }
}
