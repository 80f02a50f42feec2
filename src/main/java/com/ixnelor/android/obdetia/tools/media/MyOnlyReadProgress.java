/*
 * Read-only progress line drawn along the view's top edge: a white track across the full width,
 * then a red segment for progress over maxValue. Both values are plain ints set by callers, and
 * setProgress triggers the redraw.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MyOnlyReadProgress extends View {
    public Paint paint;
    public MyOnlyReadProgress(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(10);
        }
        paint.setColor(Color.WHITE);
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        paint.setColor(Color.RED);
        if (maxValue != 0) {
            canvas.drawLine(0, 0, 1f * getWidth() * progress / maxValue, 0, paint);
        } else {
            canvas.drawLine(0, 0, 1f * getWidth() * progress, 0, paint);
        }
    }

    public int maxValue, progress;

    /**
     * Does not invalidate; the new maximum shows on the next redraw.
     */
    public void setMaxValue(int time) {
        maxValue = time;
    }

    public void setProgress(int startTime) {
        progress = startTime;
        invalidate();
    }

    public MyOnlyReadProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOnlyReadProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
