// Stand-in for Fresco's animated WebP decoder WebPImage (com.facebook.fresco:animated-webp), whose native
// part no registry here serves. It reads the WebP container (RIFF chunks VP8X, ANIM, ANMF), has the
// platform's BitmapFactory decode each frame's bitstream (re-wrapped as a WebP file of its own), and
// composes the frames on the canvas with their offsets, blending and disposal, one full-size bitmap each.
package com.facebook.animated.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a RIFF WebP container, has BitmapFactory decode each ANMF frame's bitstream, and paints
 * each frame onto one shared canvas bitmap, keeping a full-canvas copy and a duration per frame.
 * This stub does all of this eagerly in createFromByteArray. Fresco's WebPImage instead decodes
 * through native code and renders each frame on demand through the WebPFrame objects it hands out.
 * Here, every composed frame of a large or long animation stays in memory at once.
 */
public class WebPImage {

    private static final int FLAG_ANIMATION = 0x02;
    private static final int FLAG_ALPHA = 0x10;
    /** Frames shorter than this (many files say 0) play for DEFAULT_DURATION_MS. */
    private static final int MIN_DURATION_MS = 11;
    private static final int DEFAULT_DURATION_MS = 100;

    private final int width;
    private final int height;
    private final int loopCount;
    private final List<Bitmap> frames;
    private final int[] durations;

    private WebPImage(int width, int height, int loopCount, List<Bitmap> frames, int[] durations) {
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
        this.frames = frames;
        this.durations = durations;
    }

    /** Whether the bytes are a WebP file with the animation flag and at least one frame chunk. */
    public static boolean isAnimated(byte[] data) {
        if (!isWebP(data)) {
            return false;
        }
        boolean flagged = false;
        for (int pos = 12; pos + 8 <= data.length; pos = next(data, pos)) {
            String id = fourCC(data, pos);
            if ("VP8X".equals(id) && pos + 9 <= data.length) {
                flagged = (data[pos + 8] & FLAG_ANIMATION) != 0;
            } else if ("ANMF".equals(id)) {
                return flagged;
            }
        }
        return false;
    }

    public static WebPImage createFromByteArray(byte[] data) throws IOException {
        if (!isWebP(data)) {
            throw new IOException("not a WebP file");
        }
        int canvasWidth = 0;
        int canvasHeight = 0;
        int loops = 0;
        List<Bitmap> frames = new ArrayList<>();
        List<Integer> durations = new ArrayList<>();
        Bitmap screen = null;
        Canvas canvas = null;
        Paint blend = new Paint(Paint.FILTER_BITMAP_FLAG);
        Paint replace = new Paint();
        replace.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Rect disposeRect = null;

        for (int pos = 12; pos + 8 <= data.length; pos = next(data, pos)) {
            String id = fourCC(data, pos);
            int size = size(data, pos);
            int payload = pos + 8;
            if (payload + size > data.length) {
                throw new IOException("truncated chunk " + id);
            }
            if ("VP8X".equals(id)) {
                canvasWidth = u24(data, payload + 4) + 1;
                canvasHeight = u24(data, payload + 7) + 1;
                screen = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(screen);
            } else if ("ANIM".equals(id)) {
                loops = (data[payload + 4] & 0xff) | (data[payload + 5] & 0xff) << 8;
            } else if ("ANMF".equals(id)) {
                if (canvas == null) {
                    throw new IOException("ANMF before VP8X");
                }
                int x = u24(data, payload) * 2;
                int y = u24(data, payload + 3) * 2;
                int w = u24(data, payload + 6) + 1;
                int h = u24(data, payload + 9) + 1;
                int duration = u24(data, payload + 12);
                int flags = data[payload + 15] & 0xff;
                Bitmap frame = decodeFrame(data, payload + 16, payload + size, w, h);

                if (disposeRect != null) {
                    canvas.drawRect(disposeRect, clear);
                    disposeRect = null;
                }
                Rect target = new Rect(x, y, x + w, y + h);
                canvas.drawBitmap(frame, null, target, (flags & 0x02) != 0 ? replace : blend);
                frame.recycle();
                frames.add(screen.copy(Bitmap.Config.ARGB_8888, false));
                durations.add(duration < MIN_DURATION_MS ? DEFAULT_DURATION_MS : duration);
                if ((flags & 0x01) != 0) {
                    disposeRect = target;
                }
            }
        }
        if (frames.isEmpty()) {
            throw new IOException("no animation frames");
        }
        int[] durationArray = new int[durations.size()];
        for (int i = 0; i < durationArray.length; i++) {
            durationArray[i] = durations.get(i);
        }
        return new WebPImage(canvasWidth, canvasHeight, loops, frames, durationArray);
    }

    /** Decodes the ALPH/VP8/VP8L sub-chunks of one ANMF frame, wrapped as a WebP file of their own. */
    private static Bitmap decodeFrame(byte[] data, int from, int to, int w, int h) throws IOException {
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        boolean alpha = false;
        for (int pos = from; pos + 8 <= to; pos = next(data, pos)) {
            String id = fourCC(data, pos);
            if ("ALPH".equals(id) || "VP8 ".equals(id) || "VP8L".equals(id)) {
                alpha |= "ALPH".equals(id);
                int end = Math.min(next(data, pos), to);
                chunks.write(data, pos, end - pos);
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        if (alpha) {
            byte[] vp8x = new byte[18];
            System.arraycopy("VP8X".getBytes(StandardCharsets.US_ASCII), 0, vp8x, 0, 4);
            vp8x[4] = 10;
            vp8x[8] = FLAG_ALPHA;
            putU24(vp8x, 12, w - 1);
            putU24(vp8x, 15, h - 1);
            file.write(vp8x, 0, vp8x.length);
        }
        chunks.writeTo(file);
        byte[] body = file.toByteArray();
        byte[] webp = new byte[12 + body.length];
        System.arraycopy("RIFF".getBytes(StandardCharsets.US_ASCII), 0, webp, 0, 4);
        int riffSize = 4 + body.length;
        webp[4] = (byte) riffSize;
        webp[5] = (byte) (riffSize >> 8);
        webp[6] = (byte) (riffSize >> 16);
        webp[7] = (byte) (riffSize >> 24);
        System.arraycopy("WEBP".getBytes(StandardCharsets.US_ASCII), 0, webp, 8, 4);
        System.arraycopy(body, 0, webp, 12, body.length);
        Bitmap frame = BitmapFactory.decodeByteArray(webp, 0, webp.length);
        if (frame == null) {
            throw new IOException("cannot decode an animation frame");
        }
        return frame;
    }

    private static boolean isWebP(byte[] data) {
        return data.length >= 12 && "RIFF".equals(fourCC(data, 0)) && "WEBP".equals(fourCC(data, 8));
    }

    private static String fourCC(byte[] data, int pos) {
        return new String(data, pos, 4, StandardCharsets.US_ASCII);
    }

    private static int size(byte[] data, int pos) {
        return (data[pos + 4] & 0xff) | (data[pos + 5] & 0xff) << 8 | (data[pos + 6] & 0xff) << 16
                | (data[pos + 7] & 0xff) << 24;
    }

    /** Start of the chunk after the one at pos (chunks are padded to an even size). */
    private static int next(byte[] data, int pos) {
        long size = size(data, pos) & 0xffffffffL;
        long next = pos + 8 + size + (size & 1);
        return next > Integer.MAX_VALUE ? Integer.MAX_VALUE - 8 : (int) next;
    }

    private static int u24(byte[] data, int pos) {
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16;
    }

    private static void putU24(byte[] data, int pos, int value) {
        data[pos] = (byte) value;
        data[pos + 1] = (byte) (value >> 8);
        data[pos + 2] = (byte) (value >> 16);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** How many loops to play; 0 plays for ever. */
    public int getLoopCount() {
        return loopCount;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** Frame durations in ms. */
    public int[] getFrameDurations() {
        return durations;
    }

    /** The whole canvas as it shows at frame index. */
    public Bitmap getFrameBitmap(int index) {
        return frames.get(index);
    }
}
