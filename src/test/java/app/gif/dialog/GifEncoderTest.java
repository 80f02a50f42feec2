/*
 * Encodes Android bitmaps with GifEncoder into a byte stream and decodes the result with
 * javax.imageio to check the header, trailer, frame count, size and colours. Colours are compared
 * loosely because the palette is quantised, while alpha is compared exactly.
 */
package app.gif.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    private static Bitmap frame(int color) {
        // Each frame is 40x30. The given colour fills it, a dark 10x10 square sits at x,y 0..9,
        // and a transparent 10x10 square sits at x 30..39, y 20..29.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // a dark mark and a transparent corner, so the palette holds several colours
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                b.setPixel(x, y, Color.rgb(20, 20, 20));
                b.setPixel(39 - x, 29 - y, Color.TRANSPARENT);
            }
        }
        return b;
    }

    private static ImageReader reader(byte[] gif) throws Exception {
        // ImageIO chooses readers from the stream's bytes, and the first one offered is the one
        // used.
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        ImageReader reader = readers.next();
        reader.setInput(in);
        return reader;
    }

    private static void assertNear(int expected, int actual) {
        // getRGB returns packed ARGB, so the channels are unpacked by shifts. The sum of absolute
        // differences must stay under 40; for example, 200,100,50 read back as 196,104,52 gives
        // 4+4+2 = 10.
        int d = Math.abs(Color.red(expected) - ((actual >> 16) & 0xff))
                + Math.abs(Color.green(expected) - ((actual >> 8) & 0xff))
                + Math.abs(Color.blue(expected) - (actual & 0xff));
        assertTrue("expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), d < 40);
        // The unsigned shift keeps alpha in 0..255, and an opaque pixel must come back fully
        // opaque, not merely close.
        assertEquals(0xff, (actual >>> 24));
    }

    @Test
    public void opaqueFrameKeepsItsDarkestColour() throws Exception {
        // Only black is transparent: with no transparent pixel the darkest colour stays visible.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // This frame has no transparent pixel at all: an orange background with a grey-60 square
        // at 0..9.
        b.eraseColor(Color.rgb(200, 100, 50));
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                b.setPixel(x, y, Color.rgb(60, 60, 60));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        new GifEncoder().encodeBitmaps(new Bitmap[]{b}, out);

        BufferedImage image = reader(out.toByteArray()).read(0);
        // (20,15) lies in the background and (5,5) inside the grey square.
        assertNear(Color.rgb(200, 100, 50), image.getRGB(20, 15));
        assertNear(Color.rgb(60, 60, 60), image.getRGB(5, 5));
    }

    @Test
    public void encodeBitmapsWritesAGifWithEveryFrame() throws Exception {
        int[] colors = {Color.rgb(230, 30, 30), Color.rgb(30, 200, 60), Color.rgb(40, 60, 220)};
        Bitmap[] frames = new Bitmap[colors.length];
        for (int i = 0; i < colors.length; i++) {
            frames[i] = frame(colors[i]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        new GifEncoder().encodeBitmaps(frames, out);

        byte[] gif = out.toByteArray();
        // A GIF89a signature at the start and the 0x3B trailer byte at the end bound a complete
        // file.
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        assertEquals(0x3b, gif[gif.length - 1]);
        ImageReader reader = reader(gif);
        // Passing true makes the reader scan the whole stream, so every frame must be readable,
        // not only the first.
        assertEquals(colors.length, reader.getNumImages(true));
        for (int i = 0; i < colors.length; i++) {
            BufferedImage image = reader.read(i);
            assertEquals(40, image.getWidth());
            assertEquals(30, image.getHeight());
            assertNear(colors[i], image.getRGB(20, 15));
            // Each frame is sampled in its background, in its dark square and, below, in its
            // transparent corner.
            assertNear(Color.rgb(20, 20, 20), image.getRGB(5, 5));
            // transparent pixels stay transparent
            assertEquals(0, image.getRGB(35, 25) >>> 24);
        }
    }
}
