/*
 * Dims a view to half opacity while a touch is held, then restores the alpha it had at touch down
 * when the touch ends or is cancelled.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFadeListener implements View.OnTouchListener {
    public View view;
    public float originalAlpha;

    public TouchFadeListener(View view) {
        this.originalAlpha = 1.0F;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                view.setAlpha(originalAlpha);
                break;
            case MotionEvent.ACTION_DOWN:
                originalAlpha = view.getAlpha();
                view.setAlpha(0.5f);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
