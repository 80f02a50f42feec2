/*
 * Returns true for every touch event, so the attached view's own touch and click handling never
 * runs.
 */
package app.video.ui;

import android.view.MotionEvent;
import android.view.View;

// 消费所有触摸事件
public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
