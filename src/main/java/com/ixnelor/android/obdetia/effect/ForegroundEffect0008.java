/*
 * Wipes left to right: step i draws the full-height column at x = i, from mLastStep up to width -
 * 1, stopping after mStep columns or when mNeedStop is set; getTotalStep equals that column count.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 右拉开门
 *
 */

public class ForegroundEffect0008 extends ForegroundEffectClearImpl {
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
        for (int i = (int) mLastStep; i < getWidth(); i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }

            mCanvas.drawLine(i, 0, i, getHeight(), mPaint);
        }
    }

    @Override
    public String getName() {
        return "右拉开门";
    }
}
