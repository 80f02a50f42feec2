/*
 * Wipes bottom to top, drawing one full-width row per step; it resumes at mLastStep and stops
 * after mStep rows, on mNeedStop, or once all height rows are drawn.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 上拉开门
 *
 */

public class ForegroundEffect0010 extends ForegroundEffectClearImpl {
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
        return getHeight();
    }

    @Override
    public void stepDraw() {
        float step = mStep;
        int end;
        for (int i = (int) mLastStep; i < getHeight(); i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }
            // Counts from the bottom edge: i = 0 maps to row height - 1 and i = height - 1 to row
            // 0.
            end = (getHeight() - i) - 1;
            mCanvas.drawLine(0, end, getWidth(), end, mPaint);
        }
    }

    @Override
    public String getName() {
        return "上拉开门";
    }
}
