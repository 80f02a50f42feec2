/*
 * Exercises FloodFillShape's corner-seeded cutout on a bitmap and its contour tracing on a raw
 * ARGB pixel array.
 */
package app.paint.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloodFillShapeTest {

    @Test
    public void cutoutRemovesTheCornerColourAndKeepsTheFigure() {
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 10; y < 20; y++) {
            for (int x = 10; x < 20; x++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // A near-white pixel inside the white area, 5 below white in each channel, checks that
        // colours close to the corner colour are removed as well.
        bitmap.setPixel(25, 25, Color.rgb(250, 250, 250));

        // no seed colours: the four corners are taken; target 0 is transparent
        FloodFillShape.floodFill(bitmap, 30, 1, null, 0);

        assertEquals(0, bitmap.getPixel(0, 0));
        // (9,15) is the white pixel just left of the red square, so the fill must reach right up
        // to the figure.
        assertEquals(0, bitmap.getPixel(9, 15));
        assertEquals(0, bitmap.getPixel(25, 25));
        assertEquals(Color.RED, bitmap.getPixel(15, 15));
    }

    @Test
    public void findContoursTracesTheRimOfAnOpaqueFigure() {
        int width = 20;
        int height = 20;
        int[] pixels = new int[width * height];
        for (int y = 5; y < 15; y++) {
            for (int x = 5; x < 15; x++) {
                // A 10x10 opaque red square at 5..14 sits in an otherwise transparent 20x20 array.
                pixels[y * width + x] = 0xffff0000;
            }
        }

        List<List<Point>> contours = FloodFillShape.findContours(pixels, 0, 0, width, height);

        assertEquals(1, contours.size());
        // The square's rim has 36 pixels, so more than 20 points rules out an outline made of its
        // corners alone.
        assertTrue(contours.get(0).size() > 20);
        for (Point p : contours.get(0)) {
            assertTrue(p.toString(), p.x >= 5 && p.x <= 14 && p.y >= 5 && p.y <= 14);
            // Every point must lie on the square's outermost row or column, neither inside it nor
            // outside it.
            assertTrue(p.toString(), p.x == 5 || p.x == 14 || p.y == 5 || p.y == 14);
        }
    }
}
