/*
 * MaskedShape variant that draws solid shapes. Both drawing overrides switch the paint to
 * FILL_AND_STROKE with a 1-pixel stroke before delegating, and getBorderWidth reports 1 to match.
 */
package app.paint.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class FilledStrokeShape extends MaskedShape {
    @Override
    public final void drawRoundRectCustom(Canvas canvas, float left, float top,
                                       float right, float bottom, int rx, int ry, Paint shape) {
        // This changes the caller's Paint, and the style and width remain set after the call
        // returns.
        shape.setStyle(Paint.Style.FILL_AND_STROKE);
        shape.setStrokeWidth(1.0f);
        super.drawRoundRectCustom(canvas, left, top, right, bottom, rx, ry,
                shape);
    }

    @Override
    public final float getBorderWidth() {
        return 1;
    }

    @Override
    public final void drawShape(Canvas canvas, float scale, Paint shape) {
        // Shapes that fail isLargeEnough draw nothing and leave the paint unchanged; a null paint
        // is passed to super unchanged.
        if (!isLargeEnough()) return;
        if (shape != null) {
            shape.setStrokeWidth(1);
            shape.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        super.drawShape(canvas, scale, shape);
    }
}
