/*
 * Opens from the middle outward: with total = width / 2, each step draws one full-height column at
 * total - i to the left and one at total + i to the right. Width 400 starts both at column 200 and
 * ends at columns 0 and 400. Resumes at mLastStep; stops after mStep columns or on mNeedStop.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 左右开门
 *
 */

public class ForegroundEffect0007 extends ForegroundEffectClearImpl {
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
        for (int i = (int) mLastStep; i <= total; i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }

            mCanvas.drawLine(total - i, 0, total - i, getHeight(), mPaint);
            mCanvas.drawLine(total + i, 0, total + i, getHeight(), mPaint);
        }
    }

    @Override
    public String getName() {
        return "左右开门";
    }
}
