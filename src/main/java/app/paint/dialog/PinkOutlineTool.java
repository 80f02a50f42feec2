/*
 * Path-brush variant that strokes with a fixed outline color. When hitTest sees recorded segments,
 * it notifies its owner and starts a MagicWandFillTask on the target bitmap. floodFillPoint and
 * copyOpaqueBitmap are static pixel helpers. save and drawTo store and restore the bitmaps through
 * the inherited buffer files.
 */
package app.paint.dialog;

import lombok.SneakyThrows;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import app.dialog.FileUtils;
import app.util.TimeFormat;

import java.util.HashSet;

public final class PinkOutlineTool extends PathBrushTool {
    public PinkOutlineTool() {
    }

    public PinkOutlineTool(boolean z) {
        super(z);
    }

    @Override
    public final boolean isTransparent() {
        return false;
    }

    @Override
    public final void updateShaders(float f, float f2) {
    }

    // Adds the point when its pixel holds the Integer.MAX_VALUE marker
    public static void floodFillPoint(PinkOutlineTool pinkOutlineTool, int width, int x, int y, int[] pixels, HashSet set) {
        Point point = new Point(x, y);
        // Row-major index: width 10 and point (3, 2) give 23. Point (-1, 2) gives 19, which is
        // inside the array but is the last pixel of row 1, so x is bounded separately.
        int index = (point.y * width) + point.x;
        // The x and index bound checks keep points outside the bitmap out. HashSet drops
        // duplicates because Point compares by x and y.
        if (point.x >= 0 && point.x < width && index >= 0 && index < pixels.length && pixels[index] == Integer.MAX_VALUE) {
            set.add(point);
        }
    }

    public static Bitmap copyOpaqueBitmap(Bitmap originalBmp) {
        int bitmapWidth = originalBmp.getWidth();
        int bitmapHeight = originalBmp.getHeight();
        int pixelCount = bitmapWidth * bitmapHeight;
        int[] pixels = new int[pixelCount];
        originalBmp.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        // The copy is mutable so setPixels can write into it; the source bitmap keeps its alpha.
        Bitmap bitmapCopy = originalBmp.copy(originalBmp.getConfig(), true);
        for (int i = 0; i < pixelCount; i++) {
            // Forces alpha to 0xFF and keeps RGB: 0x40123456 becomes 0xFF123456, and a fully
            // transparent pixel becomes opaque black.
            pixels[i] = 0xff000000 | pixels[i] & 0xffffff;
        }
        bitmapCopy.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return bitmapCopy;
    }

    @Override
    @SneakyThrows
    public final void drawTo(Bitmap mainBitmap, Bitmap pathBitmap, Canvas colorCanvas, Canvas pathCanvas) {
        FileUtils.fillBitmapFromFile(mainBitmap, this.bufferPath);
        // The path bitmap is restored from the second buffer only when one is supplied. The
        // canvases are not used.
        if (pathBitmap != null) {
            FileUtils.fillBitmapFromFile(pathBitmap, this.bufferPath2);
        }
    }

    public static void applyOutlinePaint(Paint paint) {
        paint.setColor(TimeFormat.parseColor("#afFFC0CB"));
        // Shadow, mask filter and xfermode are cleared so settings left by other brushes do not
        // carry into the outline stroke.
        paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        paint.setMaskFilter(null);
        paint.setAntiAlias(true);
        paint.setXfermode(null);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void resetPaint() {
        // super runs first so that the outline settings override whatever the base reset applies.
        super.resetPaint();
        applyOutlinePaint(this.strokePaint);
    }

    @Override
    public final void save(Bitmap mainBitmap, Bitmap pathBitmap) {
        saveBuffers(mainBitmap, pathBitmap);
    }

    @Override
    public final boolean hitTest(Bitmap targetBitmap, float width, float height, float widthRatio, float heightRatio, Canvas... canvasArr) {
        // Returns false once the fill task has started, and true when no segments exist, in which
        // case nothing happens.
        if (!this.segments.isEmpty()) {
            this.owner.onStart();
            new MagicWandFillTask(this, targetBitmap).start();
            return false;
        }
        return true;
    }
}
