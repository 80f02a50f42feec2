/*
 * A clip-path relative layout that can paint a 20-pixel white and light-grey checkerboard. onDraw
 * draws the grid after super.onDraw when geziEnabled is set, using a Paint built once per
 * instance.
 */
package com.ixnelor.android.editor.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.yxf.clippathlayout.impl.ClipPathRelativeLayout;

public class LayoutTransparentBg extends ClipPathRelativeLayout {
    public Paint gridPaint;
    public boolean geziEnabled = false;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (geziEnabled) {
            drawGrid(canvas, gridPaint);
        }
    }

    public LayoutTransparentBg(Context context) {
        super(context);
        gridPaint = createGridPaint();
    }

    public LayoutTransparentBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gridPaint = createGridPaint();
    }

    public LayoutTransparentBg(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridPaint = createGridPaint();
    }

    /**
     * Does not call invalidate, so the change shows at the next redraw.
     */
    public void setGeziBg(boolean geziBg) {
        geziEnabled = geziBg;
    }

    public static Paint createGridPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setStrokeJoin(Paint.Join.MITER);
        p.setStrokeCap(Paint.Cap.BUTT);
        p.setStrokeWidth(1f);
        return p;
    }

    // checkerboard: each column starts with the opposite colour of the previous one
    public static void drawGrid(Canvas c, Paint paint) {
        int w = c.getWidth(), h = c.getHeight();
        int gezisize = 20;
        int color1 = 0xFFFFFFFF;
        int color2 = 0xFFCCCCCC;
        int color = color1;
        paint.setColor(color1);
        // The colour flips before each column, so column 0 starts grey and the next one white;
        // within a column the colour alternates for each square.
        for (int i = 0; i < w; i+= gezisize) {
            if (color == color1) {
                color = color2;
            } else {
                color = color1;
            }
            paint.setColor(color);
            int rowColor = color;
            for (int j = 0; j < h; j+= gezisize) {
                // Squares at the right and bottom may run past the canvas and are clipped.
                c.drawRect(i, j, i + gezisize, j + gezisize, paint);
                if (rowColor == color1) {
                    rowColor = color2;
                } else {
                    rowColor = color1;
                }
                paint.setColor(rowColor);
            }
        }
    }
}
