/*
 * Eases animation time along a cubic Bezier from (0,0) to (1,1) with inner control points (x1,0)
 * and (x2,1); getInterpolation inverts x by binary search over parameter steps, then returns y at
 * that parameter.
 */
package app.ads;

import android.view.animation.Interpolator;

public final class CubicBezierInterpolator implements Interpolator {
    private static final float SEGMENT_SIZE = 0.00025f;
    public float mControlPoint1x;
    public float mControlPoint2x;

    public CubicBezierInterpolator(float controlPoint1x, float controlPoint2x) {
        this.mControlPoint1x = controlPoint1x;
        this.mControlPoint2x = controlPoint2x;
        AppLogger.info("CubicBezierInterpolator", toString());
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CubicBezierInterpolator").append("  mControlPoint1x = ").append(this.mControlPoint1x).append(", mControlPoint" + "1y = ").append(0.0f).append(", mControlPoint2x = ").append(this.mControlPoint2x).append(", mControlPoint2y = ").append(1.0f);
        return sb.toString();
    }

    @Override
    public final float getInterpolation(float x) {
        // Steps 0..4000 of 0.00025 cover t from 0 to 1; the search assumes x(t) rises with t and
        // ends at the first step whose x reaches the input.
        long start = 0;
        long end = 4000;
        // Binary search for the curve parameter whose x-coordinate matches the input.
        while (start <= end) {
            long wane = (start + end) >>> 1;
            float waneRate = SEGMENT_SIZE * ((float) wane);
            float bezier = waneRate * waneRate * waneRate + (3.0f * (1.0f - waneRate) * waneRate * waneRate * this.mControlPoint2x + (1.0f - waneRate) * (3.0f * (1.0f - waneRate)) * waneRate * this.mControlPoint1x);
            if (bezier < x) {
                start = wane + 1;
            } else if (bezier <= x) {
                start = wane;
                break;
            } else {
                end = wane - 1;
            }
        }
        // With y controls 0 and 1, y(t) is 3t^2 - 2t^3; if x1 + x2 = 1, input 0.5 finds t near 0.5
        // and returns about 0.5.
        float startRate = SEGMENT_SIZE * ((float) start);
        return startRate * startRate * startRate + (3.0f * (1.0f - startRate) * startRate * startRate * 1.0f + (1.0f - startRate) * (3.0f * (1.0f - startRate)) * startRate * 0.0f);
    }
}
