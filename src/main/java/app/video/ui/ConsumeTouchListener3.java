/*
 * Touch listener that returns true for every event, so each event counts as handled by the
 * listener.
 */
package app.video.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener3
        implements android.view.View.OnTouchListener
{

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    public ConsumeTouchListener3()
    {
    }
}
