/*
 * Swallows every touch event by returning true, so the view's own touch and click handling never
 * runs.
 */
package app.video.ui;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
