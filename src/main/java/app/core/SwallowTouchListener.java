/*
 * Touch listener that consumes every event, so the view it is set on never handles touches.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

public final class SwallowTouchListener implements View.OnTouchListener {
    public SwallowTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true marks the event handled.
        return true;
    }
}
