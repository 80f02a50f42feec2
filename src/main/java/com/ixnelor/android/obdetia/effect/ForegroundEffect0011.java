/*
 * Wipes top to bottom: step i draws the full-width row at y = i, from mLastStep up to height - 1,
 * stopping after mStep rows or when mNeedStop is set; getTotalStep equals that row count.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 下拉开门
 *
 */

public class ForegroundEffect0011 extends ForegroundEffectClearImpl {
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
        for (int i = (int) mLastStep; i < getHeight(); i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }

            mCanvas.drawLine(0, i, getWidth(), i, mPaint);
        }
    }

    @Override
    public String getName() {
        return "下拉开门";
    }
}
