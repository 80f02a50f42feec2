/*
 * Moves the given view by adding each finger movement to its translation, so the view follows a
 * drag.
 */
package app.video.ui;

import android.view.MotionEvent;
import android.view.View;

// 触摸监听器，控制视图的拖动
public final class DragTouchListener implements View.OnTouchListener {
    /**
     * Null until the first ACTION_DOWN and again after ACTION_UP, which makes move events outside
     * a gesture do nothing.
     */
    public Integer lastX;
    public Integer lastY;
    public View view;

    public DragTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay valid while the view itself shifts, whereas
                // view-relative ones would change as it moves.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastX != null) {
                    int offsetX = (int) event.getRawX() - lastX;
                    int offsetY = (int) event.getRawY() - lastY;
                    view.setTranslationX(view.getTranslationX() + offsetX);
                    view.setTranslationY(view.getTranslationY() + offsetY);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = null;
                break;
        }
        return true;
    }
}
