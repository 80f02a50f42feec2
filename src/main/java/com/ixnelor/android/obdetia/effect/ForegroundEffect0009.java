/*
 * Wipes right to left, drawing one full-height column per step; it resumes at mLastStep and stops
 * after mStep columns, on mNeedStop, or once all width columns are drawn.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 左拉开门
 *
 */

public class ForegroundEffect0009 extends ForegroundEffectClearImpl {
    private static Bitmap sDemoBitmap = null;

    @Override
    public Bitmap getDemo() {
        if (sDemoBitmap == null) {
            sDemoBitmap = super.getDemo();
        }
        return sDemoBitmap;
    }

    @Override
    public int getTotalStep() {
        return getWidth();
    }

    @Override
    public void stepDraw() {
        float step = mStep;
        int end;
        for (int i = (int) mLastStep; i < getWidth(); i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }
            // Counts from the right edge: i = 0 maps to column width - 1 and i = width - 1 to
            // column 0.
            end = (getWidth() - i) - 1;
            mCanvas.drawLine(end, 0, end, getHeight(), mPaint);
        }
    }

    @Override
    public String getName() {
        return "左拉开门";
    }
}
