/*
 * Moves a dialog window by the finger's raw screen movement. The down point is saved, and each
 * move adds the change since the last event to the window's x and y and reapplies the layout
 * params. Lifting the finger ends the drag.
 */
package app.paint.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

// 拖动窗口位置
public final class WindowDragTouchListener implements View.OnTouchListener {
    public Window window;
    /**
     * Null means no drag is in progress, so a move without a prior down is ignored.
     */
    public Integer downX = null;
    public Integer downY = null;
    public WindowManager.LayoutParams params;
    public WindowDragTouchListener(Window w) {
        this.window = w;
        params = window.getAttributes();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int)event.getRawX();
                downY = (int)event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (downX != null) {
                    // A down at (100,200) followed by a move to (130,190) shifts the window by
                    // (30,-10) and makes (130,190) the new reference point.
                    int moveX = (int)event.getRawX() - downX;
                    int moveY = (int)event.getRawY() - downY;
                    params.x = params.x + moveX;
                    params.y = params.y + moveY;
                    window.setAttributes(params);
                    downX = (int)event.getRawX();
                    downY = (int)event.getRawY();
                }
                break;

            case MotionEvent.ACTION_UP:
                downX = null;
                break;
        }
        // Every event is consumed, including ones not handled above.
        return true;
    }
}
