/*
 * Closes from top and bottom: each step draws a full-width row at y = i and its mirror at height -
 * i, so the two fronts meet in the middle. Height 400 starts at rows 0 and 400 and ends with both
 * at row 200. Resumes at mLastStep; stops after mStep steps or on mNeedStop.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 上下关门
 *
 */

public class ForegroundEffect0006 extends ForegroundEffectClearImpl {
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
        return getHeight() / 2;
    }

    @Override
    public void stepDraw() {
        float step = mStep;
        int total = getTotalStep();
        for (int i = (int) mLastStep; i <= total; i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }

            mCanvas.drawLine(0, i, getWidth(), i, mPaint);
            mCanvas.drawLine(0, getHeight() - i, getWidth(), getHeight() - i, mPaint);
        }
    }

    @Override
    public String getName() {
        return "上下关门";
    }
}
