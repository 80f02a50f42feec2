/*
 * A variant of OvalShape that draws its shape filled. Both drawing methods set the caller's paint
 * to FILL_AND_STROKE with a 1-pixel stroke before delegating to OvalShape, and getBorderWidth
 * always reports 1.
 */
package app.paint.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class FilledRectShape extends OvalShape {
    @Override
    public final void drawRoundRectCustom(Canvas paramCanvas, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, int paramInt1, int paramInt2, Paint paramPaint) {
        paramPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        paramPaint.setStrokeWidth(1.0F);
        super.drawRoundRectCustom(paramCanvas, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramInt1, paramInt2, paramPaint);
    }

    @Override
    public final void drawShape(Canvas paramCanvas, float paramFloat, Paint paramPaint) {
        // Nothing is drawn unless isLargeEnough holds. A null paint skips the style change and is
        // still passed on to OvalShape.
        if (this.isLargeEnough()) {
            if (paramPaint != null) {
                paramPaint.setStrokeWidth(1.0F);
                paramPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            super.drawShape(paramCanvas, paramFloat, paramPaint);
        }
    }

    @Override
    public final float getBorderWidth() {
        return 1.0F;
    }
}
