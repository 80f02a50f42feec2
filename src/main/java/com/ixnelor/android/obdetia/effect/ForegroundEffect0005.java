/*
 * Opens from the middle outward: with total = height / 2, each step draws one full-width row at
 * total - i above the centre and one at total + i below it. Height 400 starts both rows at 200 and
 * ends at rows 0 and 400. Resumes at mLastStep; stops after mStep rows or on mNeedStop.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 上下开门
 *
 */

public class ForegroundEffect0005 extends ForegroundEffectClearImpl {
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

            mCanvas.drawLine(0, total - i, getWidth(), total - i, mPaint);
            mCanvas.drawLine(0, total + i, getWidth(), total + i, mPaint);
        }
    }

    @Override
    public String getName() {
        return "上下开门";
    }
}
