package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;

/**
 * 插接
 *
 *
 */

public class ForegroundEffect0003 extends ForegroundEffectClearImpl {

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
        // The height splits into 21 equal bands. Even bands come first and odd ones later.
        float distance = getHeight() / 21f;
        int centerX = (getWidth() / 2);
        for (int i = (int) mLastStep; i < getWidth(); i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }


            int i2 = getWidth() - i;

            // Chosen per column by i. Before the centre, only even bands move in from
            // both sides; after it, only odd bands. Within 2 px of centreX both run, e.g. width
            // 400 and i 199.
            if (i <= (centerX+2)) {
                for (float y = 0; y < getHeight(); y += distance * 2) {
                    mCanvas.drawLine(i, y, i, y + distance, mPaint);
                    mCanvas.drawLine(i2, y, i2, y + distance, mPaint);
                }
            }
            if(i >= (centerX-2)){
                for (float y = distance; y < getHeight(); y += distance * 2) {
                    mCanvas.drawLine(i2, y, i2, y + distance, mPaint);
                    mCanvas.drawLine(i, y, i, y + distance, mPaint);
                }
            }

        }
    }

    @Override
    public String getName() {
        return "插接";
    }
}
