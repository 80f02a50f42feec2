// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif:android-gif-drawable), whose native
// decoder no registry here serves. The GIF is decoded with the JDK's own GIF reader (javax.imageio) into
// one full-size bitmap per frame (offsets and disposal applied); the drawable then plays the frames with
// their delays on the main looper, like the library does, starting at once. The members carry the names
// under which the app (built against a shrunk copy of the library) calls them.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.w3c.dom.Node;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

public class GifDrawable extends Drawable implements Animatable {

    /** Frames shorter than this (many GIFs say 0) play for DEFAULT_DELAY_MS, as browsers do. */
    private static final int MIN_DELAY_MS = 20;
    private static final int DEFAULT_DELAY_MS = 100;

    /** Whether the animation is playing (isRunning). */
    public volatile boolean b;

    /** The listeners told about each ended loop (addAnimationListener adds here). */
    public final List<AnimationListener> h = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private final int width;
    private final int height;

    private int frameIndex;
    private int currentLoop;
    private int loopCount;
    private float speed = 1f;
    private boolean recycled;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    public GifDrawable(InputStream stream) throws IOException {
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        if (!readers.hasNext()) {
            throw new IOException("no GIF reader");
        }
        ImageReader reader = readers.next();
        try (ImageInputStream in = ImageIO.createImageInputStream(stream)) {
            if (in == null) {
                throw new IOException("cannot read stream");
            }
            reader.setInput(in, false);
            int count = reader.getNumImages(true);
            if (count < 1) {
                throw new IOException("GIF has no frames");
            }
            Node screen = child(reader.getStreamMetadata(), "javax_imageio_gif_stream_1.0", "LogicalScreenDescriptor");
            int w = intAttribute(screen, "logicalScreenWidth", 0);
            int h = intAttribute(screen, "logicalScreenHeight", 0);
            if (w <= 0 || h <= 0) {
                BufferedImage first = reader.read(0);
                w = first.getWidth();
                h = first.getHeight();
            }
            width = w;
            height = h;
            decodeFrames(reader, count);
        } finally {
            reader.dispose();
        }
        b = true;
        scheduleNext();
    }

    private void decodeFrames(ImageReader reader, int count) throws IOException {
        BufferedImage screen = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[width * height];
        for (int i = 0; i < count; i++) {
            BufferedImage image = reader.read(i);
            IIOMetadata meta = reader.getImageMetadata(i);
            Node descriptor = child(meta, "javax_imageio_gif_image_1.0", "ImageDescriptor");
            Node control = child(meta, "javax_imageio_gif_image_1.0", "GraphicControlExtension");
            int left = intAttribute(descriptor, "imageLeftPosition", 0);
            int top = intAttribute(descriptor, "imageTopPosition", 0);
            String disposal = control == null ? "none" : attribute(control, "disposalMethod");
            int delay = intAttribute(control, "delayTime", 0) * 10;

            BufferedImage previous = null;
            if ("restoreToPrevious".equals(disposal)) {
                previous = copy(screen);
            }
            Graphics2D g = screen.createGraphics();
            g.drawImage(image, left, top, null);
            g.dispose();

            screen.getRGB(0, 0, width, height, pixels, 0, width);
            frames.add(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
            delays.add(delay < MIN_DELAY_MS ? DEFAULT_DELAY_MS : delay);

            if ("restoreToBackgroundColor".equals(disposal)) {
                Graphics2D clear = screen.createGraphics();
                clear.setComposite(AlphaComposite.Clear);
                clear.fillRect(left, top, image.getWidth(), image.getHeight());
                clear.dispose();
            } else if (previous != null) {
                screen = previous;
            }
        }
    }

    private static BufferedImage copy(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }

    private static Node child(IIOMetadata meta, String format, String name) {
        if (meta == null) {
            return null;
        }
        for (Node n = meta.getAsTree(format).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    private static String attribute(Node node, String name) {
        Node a = node == null ? null : node.getAttributes().getNamedItem(name);
        return a == null ? null : a.getNodeValue();
    }

    private static int intAttribute(Node node, String name, int fallback) {
        String value = attribute(node, name);
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void scheduleNext() {
        handler.removeCallbacks(nextFrame);
        if (b && !recycled && !frames.isEmpty()) {
            handler.postAtTime(nextFrame, SystemClock.uptimeMillis() + (long) (delays.get(frameIndex) / speed));
        }
    }

    /** Shows the next frame; after the last one a loop has ended: listeners are told, and a set loop count may stop it. */
    private void advance() {
        if (!b || recycled) {
            return;
        }
        if (frameIndex + 1 < frames.size()) {
            frameIndex++;
        } else {
            int ended = currentLoop;
            if (loopCount != 0 && ended + 1 >= loopCount) {
                // the last loop stays on its last frame
                b = false;
                currentLoop = ended + 1;
                notifyLoopEnded(ended);
                return;
            }
            currentLoop = ended + 1;
            frameIndex = 0;
            notifyLoopEnded(ended);
        }
        invalidateSelf();
        scheduleNext();
    }

    private void notifyLoopEnded(int loop) {
        for (AnimationListener listener : h) {
            listener.onAnimationCompleted(loop);
        }
    }

    /** The zero-based number of the loop now playing, that is the number of loops that have ended (getCurrentLoop). */
    public int a() {
        return currentLoop;
    }

    /** Whether recycle has freed the frames (isRecycled). */
    public boolean b() {
        return recycled;
    }

    /** Stops the animation and frees the frames (recycle). */
    public void c() {
        stop();
        recycled = true;
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        frames.clear();
    }

    /** How many loops to play before stopping; 0 plays for ever (setLoopCount). */
    public void d(int loops) {
        if (loops < 0 || loops > 0xFFFF) {
            throw new IllegalArgumentException("Loop count of range <0, 65535>");
        }
        loopCount = loops;
    }

    /** Speed factor of the animation: 2 plays twice as fast (setSpeed). */
    public void e(float factor) {
        if (factor <= 0 || Float.isNaN(factor)) {
            throw new IllegalArgumentException("Speed factor is not positive");
        }
        speed = factor;
        scheduleNext();
    }

    /** Plays from where it is; a finished animation (loop count reached) starts again from the first loop. */
    @Override
    public void start() {
        if (recycled || b) {
            return;
        }
        if (loopCount != 0 && currentLoop >= loopCount) {
            currentLoop = 0;
            frameIndex = 0;
            invalidateSelf();
        }
        b = true;
        scheduleNext();
    }

    @Override
    public void stop() {
        b = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return b;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!recycled && !frames.isEmpty()) {
            canvas.drawBitmap(frames.get(frameIndex), null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
