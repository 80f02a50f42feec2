/*
 * Draws growing spots: a 5 by 5 grid of ovals, each centred in its cell, gains one pixel of
 * horizontal radius per step while the vertical radii between the previous and current step are
 * filled in one-pixel increments. Drawing resumes at mLastStep and stops after mStep steps or a
 * stop request.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 椭圆斑点
 *
 *
 */

public class ForegroundEffect0002 extends ForegroundEffectClearImpl {

    private static Bitmap sDemoBitmap = null;

    private final int mYuanNum = 5;

    @Override
    public Bitmap getDemo() {
        if (sDemoBitmap == null) {
            sDemoBitmap = super.getDemo();
        }
        return sDemoBitmap;
    }

    @Override
    public int getTotalStep() {
        // Half a cell width divided by sin 45°, so the ovals grow until they reach the cell
        // corners; width 500 gives 50 / 0.707, truncated to 70.
        return (int) (getWidth() / mYuanNum / 2 / Math.sin(Math.toRadians(45)));
    }

    @Override
    public void stepDraw() {
        float step = mStep;
        float distanceX = getWidth() / (float) mYuanNum / 2f;
        float distanceY = getHeight() / (float) mYuanNum / 2f;
        int total = getTotalStep();
        for (int i = (int) mLastStep; i <= total; i++) {
            if (mNeedStop) {
                break;
            } else if (step > 0) {
                step -= 1;
            } else {
                break;
            }


            float endX = i;
            float ratio = 1;
            // The vertical radius is the horizontal one scaled by the cell's height-to-width
            // ratio.
            float startY = (i - 1) * distanceY / distanceX;
            float endY = i * distanceY / distanceX;

            float cx = -distanceX;
            float cy;
            RectF rect;
            for (int x = 0; x < mYuanNum; x++) {
                // Starting at -distanceX puts the first centre at distanceX, the middle of the
                // first cell.
                cx += distanceX * 2;
                cy = -distanceY;
                for (int y = 0; y < mYuanNum; y++) {
                    cy += distanceY * 2;


                    for (float dy = startY; dy <= endY; dy += ratio) {
                        rect = new RectF(cx - endX, cy - dy, cx + endX, cy + dy);
                        mCanvas.drawOval(rect, mPaint);
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        return "椭圆斑点";
    }
}
