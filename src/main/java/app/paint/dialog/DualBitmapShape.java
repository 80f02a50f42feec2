/*
 * Paint-history entry that stores two bitmaps. When replayed through drawTo, it copies the first
 * into pathBitmap and the second into pathCacheBitmap. Its drawing, hit-test and save hooks are
 * empty or return fixed values, so it acts only as a stored snapshot; hasBuffers reports true.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.editor.paint.ViewPaint;

public final class DualBitmapShape extends BasePaintTool {

    public Bitmap firstBitmap;
    public Bitmap secondBitmap;

    public DualBitmapShape() {
    }

    public DualBitmapShape(Bitmap firstBitmap,
                           Bitmap secondBitmap) {
        this.firstBitmap = firstBitmap;
        this.secondBitmap = secondBitmap;
    }

    @Override
    public final void attach(Paint pathPaint, PaintCallback callback) {
    }

    @Override
    public final void drawEffect(Bitmap mainBitmap, Bitmap pathBitmap,
                               final ViewPaint view, int action,
                               float pre_touchX, float pre_touchY, Canvas... canvas) {
    }

    @Override
    public final boolean hasBuffers() {
        return true;
    }

    @Override
    public final Bitmap createEffectBitmap(Bitmap pathBitmap,
                                           Canvas pathCacheCanvas) {
        return null;
    }

    @Override
    public final boolean hitTest(Bitmap pathCacheBitmap,
                                 float preX, float preY, float x, float y, Canvas... canvas) {
        return false;
    }

    @Override
    public final void save(Bitmap pathBitmap, Bitmap pathCacheBitmap) {

    }

    @Override
    public final void copyFrom(PaintEffect effect) {
        super.copyFrom(effect);
        // The cast throws ClassCastException for any other effect type. Only the references are
        // copied, so both entries share the same bitmaps.
        firstBitmap = ((DualBitmapShape) effect).firstBitmap;
        secondBitmap = ((DualBitmapShape) effect).secondBitmap;

    }

    @Override
    public final void drawTo(Bitmap pathBitmap,
                             Bitmap pathCacheBitmap, Canvas pathCacheCanvas,
                             Canvas canvas) {
        // Sizes come from firstBitmap alone. secondBitmap and both targets must be at least width
        // by height, and the targets must be mutable, or getPixels and setPixels throw.
        int width = firstBitmap.getWidth();
        int height = firstBitmap.getHeight();
        // One buffer of width times height ints; for example, 1080 by 1920 gives 2,073,600 ints,
        // about 8 MB.
        int pixels[] = new int[width * height];
        firstBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        pathBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The same buffer is reused for the second copy, so the first bitmap's pixels are
        // overwritten only after they have been written to pathBitmap.
        secondBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        pathCacheBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
