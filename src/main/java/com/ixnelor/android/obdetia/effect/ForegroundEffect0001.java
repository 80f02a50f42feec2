/*
 * Draws a radar sweep: each step draws one line from the canvas centre to the next border point,
 * walking clockwise from the top-left corner along the top, right, bottom and left edges. A frame
 * resumes at mLastStep and spends up to mStep points, using getStartStep to skip edges outside
 * that window.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * 顺时针旋转 雷达旋转
 *
 *
 */

public class ForegroundEffect0001 extends ForegroundEffectClearImpl {
    /**
     * Shared by all instances of this class; filled from the superclass on the first getDemo call
     * and returned as is afterwards.
     */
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
        // One step per perimeter point, so a 100 by 50 canvas gives 300 steps.
        return (getWidth() + getHeight()) * 2;
    }

    @Override
    public void stepDraw() {
        // The fraction of mStep is dropped, so a value of 3.7 draws three lines.
        stepDraw((int) mStep);
    }

    private void stepDraw(int step) {
        //上面
        //获取要绘制的起始点
        int start = getStartStep(0, getWidth());
        if (start >= 0) {
            for (int i = start; i < getWidth(); i++) {
                if (mNeedStop) {
                    break;
                } else if (step != 0) {
                    step--;
                } else {
                    break;
                }
                PointF dst = new PointF();
                dst.x = i;
                dst.y = 0;
                mCanvas.drawLine(getWidth() / 2, getHeight() / 2, dst.x, dst.y, mPaint);
            }
        }

        //右面
        start = getStartStep(getWidth(), getWidth() + getHeight());
        if (start >= 0) {
            for (int i = start; i < getHeight(); i++) {
                if (mNeedStop) {
                    break;
                } else if (step != 0) {
                    step--;
                } else {
                    break;
                }
                PointF dst = new PointF();
                dst.x = getWidth();
                dst.y = i;
                mCanvas.drawLine(getWidth() / 2, getHeight() / 2, dst.x, dst.y, mPaint);
            }
        }

        //下面
        start = getStartStep(getWidth() + getHeight(), getWidth() + getHeight() + getWidth());
        if (start >= 0) {
            for (int i = start; i < getWidth(); i++) {
                if (mNeedStop) {
                    break;
                } else if (step != 0) {
                    step--;
                } else {
                    break;
                }
                PointF dst = new PointF();
                // Mirrored so the bottom edge runs right to left, from x = width - 1 down to 0.
                dst.x = getWidth() - i - 1;
                dst.y = getHeight();
                mCanvas.drawLine(getWidth() / 2, getHeight() / 2, dst.x, dst.y, mPaint);
            }
        }

        //左面
        start = getStartStep(getWidth() + getHeight() + getWidth(), getWidth() + getHeight() + getWidth() + getHeight());
        if (start >= 0) {
            for (int i = start; i < getHeight(); i++) {
                if (mNeedStop) {
                    break;
                } else if (step != 0) {
                    step--;
                } else {
                    break;
                }
                PointF dst = new PointF();
                dst.x = 0;
                dst.y = getHeight() - i - 1;
                mCanvas.drawLine(getWidth() / 2, getHeight() / 2, dst.x, dst.y, mPaint);
            }
        }

        // Budget left after the four edges is spent by another pass with the same edge offsets.
        if(step > 0 && !mNeedStop){
            stepDraw(step);
        }
    }

    /**
     * Returns the offset to begin at inside the edge spanning perimeter steps stepStart to
     * stepEnd, or -1 when that edge ends before mLastStep or starts more than mStep past it. Width
     * 100, height 50, mLastStep 120, mStep 10: the top edge has subEnd -20, giving -1; the right
     * edge has subStart -20, so drawing starts at y 20.
     */
    private int getStartStep(int stepStart, int stepEnd) {
        int subStart = stepStart - (int) mLastStep;
        int subEnd = stepEnd - (int) mLastStep;

        if (subEnd < 0 || subStart > mStep) {
            return -1;
        } else if (subStart > 0) {
            return 0;
        } else {
            return Math.abs(subStart);
        }
    }

    @Override
    public String getName() {
        return "雷达旋转";
    }
}
