/*
 * Closes a curtain from both sides: each step draws a full-height vertical line at x = i and its
 * mirror at width - i, so the two fronts meet at width / 2. Drawing resumes at mLastStep and stops
 * after mStep lines or when mNeedStop is set.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 左右关门
 *
 */

public class ForegroundEffect0004 extends ForegroundEffectClearImpl {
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
        return getWidth() / 2;
    }

    @Override
    public void stepDraw() {
        float step = mStep;
        int total = getTotalStep();
        // Inclusive bound: with an even width the last step draws the centre column from both
        // sides.
        for (int i = (int) mLastStep; i <= total; i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }

            mCanvas.drawLine(i, 0, i, getHeight(), mPaint);
            mCanvas.drawLine(getWidth() - i, 0, getWidth() - i, getHeight(), mPaint);
        }
    }

    @Override
    public String getName() {
        return "左右关门";
    }
}
