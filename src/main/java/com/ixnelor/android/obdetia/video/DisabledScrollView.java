/*
 * A ScrollView that declines every touch it receives, so its scroll position is changed from code
 * instead. The three constructors pass straight through to ScrollView.
 */
package com.ixnelor.android.obdetia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DisabledScrollView extends ScrollView {
    public DisabledScrollView(Context context) {
        super(context);
    }

    public DisabledScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DisabledScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Touches never scroll this view.
    @Override // android.widget.ScrollView, android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false marks the event as unhandled, so it goes on to the parent's own touch
        // handling.
        return false;
    }
}
