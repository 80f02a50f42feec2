/*
 * Forwards a click to onThrottledClick only when more than intervalMillis have passed since the
 * last forwarded click. Dropped clicks do not reset the timer.
 */
package app.dialog;

import android.view.View;

public abstract class ThrottledClickListener
        implements View.OnClickListener {
    public long lastClickTime = 0L;
    public long intervalMillis;

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        // Math.abs keeps this working if the clock moves back. The first click passes because
        // lastClickTime starts at 0.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > intervalMillis) {
            lastClickTime = System.currentTimeMillis();
            onThrottledClick();
        }
    }

    public abstract void onThrottledClick();
}
