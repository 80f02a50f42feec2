/*
 * A HorizontalScrollView with its scrolling held back. It takes touches away from its children
 * only while interceptEnabled is set, never scrolls toward a child that takes focus, and shrinks
 * fling speed.
 */
package com.ixnelor.android.obdetia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyHScrollView extends HorizontalScrollView {
    /**
     * Every constructor sets this to false, so children keep the whole gesture until a caller
     * turns it on.
     */
    public boolean interceptEnabled;

    public MyHScrollView(Context context) {
        super(context);
        this.interceptEnabled = false;
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.interceptEnabled = false;
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.interceptEnabled = false;
    }

    @Override // android.widget.HorizontalScrollView
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // When this is off, returning false leaves the gesture with the children. The view can
        // still scroll through its own onTouchEvent if no child handles the event.
        if (this.interceptEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    // Do not scroll to a child when it takes focus.
    @Override // android.widget.HorizontalScrollView
    public final void requestChildFocus(View child, View focused) {
    }

    // Flings are damped almost to nothing.
    @Override // android.widget.HorizontalScrollView
    public final void fling(int velocityX) {
        // This uses integer division, so any velocity under 10000 in size becomes 0. For example,
        // 8000 gives 0 and 25000 gives 2.
        super.fling(velocityX / 10000);
    }
}
