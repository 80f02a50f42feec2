/*
 * Pinch-zoom handler for one EffectRelativeLayout. Each scale step resizes the layout's element by
 * that step's factor and notifies the zoom listener, and the end of the gesture notifies the
 * foreground view and the zoom listener again.
 */
package app.element.edit;

import android.view.ScaleGestureDetector;

import com.ixnelor.android.obdetia.element.EffectRelativeLayout;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final EffectRelativeLayout layout;

    public ScaleListener(EffectRelativeLayout layout0) {
        layout = layout0;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the gesture so that onScale calls follow.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        boolean changed = false;
        EffectRelativeLayout layout0 = layout;
        float s = detector.getScaleFactor();
        // A factor of exactly 1 changes nothing and returns false.
        if (s == 1.0f) {
            int t = EffectRelativeLayout.NONE;
            layout0.getClass();

        } else {
            ElementItem e = layout0.element;
            // The pivot is scaled and truncated, for example pivotX 500 with factor 1.05 gives
            // 525. Returning true marks the step as consumed, so the detector measures the next
            // factor from this point; on false it keeps accumulating.
            changed = layout0.resize(((int) (e.pivotX * s)), ((int) (e.pivotY * s)), true, s, e.isVisible());
            if (layout0.zoomListener != null) {
                layout0.zoomListener.onSuofang(layout0.element);
            }
        }
        return changed;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        EffectRelativeLayout layout0 = layout;

        if (layout0.foregroundView != null) {
            layout0.foregroundView.suofang();
        }
        if (layout0.zoomListener != null) {
            layout0.zoomListener.onSuofangEnd(layout0.element);
        }
    }
}
