/*
 * PhotoEffectShape whose size comes from its own width and height fields and whose centre is its
 * origin point. It starts locked, draws its bitmap only when one is set and not pending, and
 * produces no effect bitmap.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixnelor.android.editor.paint.PhotoEffectShape;

public final class SizedPaintTool extends PhotoEffectShape {
    public int height;
    public int width;
    /**
     * Size the picture is cut to before its effects, in the units of the image settings dialog.
     */
    public int boxWidth, boxHeight;

    public SizedPaintTool(){
        locked = true;
    }

    @Override
    public final PointF computeCenter() {
        return origin;
    }

    @Override
    public final float getScaledWidth() {
        return width;
    }

    @Override
    public final float getScaledHeight() {
        return height;
    }

    @Override
    public final boolean hitTest(Bitmap bitmapSrc, float minX, float maxX, float minY, float maxY, Canvas... canvases) {
        boolean drawn = false;
        // Returns false without drawing while bitmap is null or pending is set.
        if(bitmap != null && !pending) {
            drawBitmap(minX, maxX, minY, maxY, canvases);
            drawn = true;
        }
        return drawn;
    }

    @Override
    public final Bitmap createEffectBitmap(Bitmap bitmap, Canvas canvas) {
        return null;
    }
}
