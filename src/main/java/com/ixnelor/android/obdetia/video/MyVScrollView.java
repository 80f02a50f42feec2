package com.ixnelor.android.obdetia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Vertical scroll view that takes over only moves that are at least as vertical as horizontal.
 */
public class MyVScrollView extends ScrollView {
    public boolean blocked;
    public boolean enabled;
    public float lastX;
    public float lastY;
    /**
     * Set when an element is selected on the canvas: the next focus request scrolls it into view.
     */
    public boolean scrollToElement;

    public MyVScrollView(Context context) {
        super(context);
        // Starts blocked, so nothing is intercepted until a DOWN has been seen.
        this.blocked = true;
        this.enabled = true;
    }

    public MyVScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.blocked = true;
        this.enabled = true;
    }

    public MyVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.blocked = true;
        this.enabled = true;
    }

    // Only mostly vertical moves are intercepted for scrolling.
    @Override // android.widget.ScrollView
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptScroll;
        // When disabled, every gesture stays with the children.
        if (!this.enabled) {
            return false;
        }
        switch (ev.getAction()) {
            // ACTION_DOWN: a new gesture clears the block and reaches the base class so it can
            // track the touch.
            case 0:
                this.blocked = false;
                this.lastX = ev.getX();
                this.lastY = ev.getY();
                break;
            // ACTION_MOVE: compares against the last point seen, then stores this one for the next
            // move.
            case 2:
                float x = ev.getX();
                float y = ev.getY();
                float horizontalDiff = Math.abs(x - this.lastX);
                float verticalDiff = Math.abs(y - this.lastY);
                this.lastX = x;
                this.lastY = y;
                // A tie counts as vertical and may be intercepted.
                if (horizontalDiff > verticalDiff) {
                    interceptScroll = false;
                } else if (this.blocked) {
                    return false;
                } else {
                    interceptScroll = true;
                }
                if (!interceptScroll) {
                    return false;
                }
                break;
            default:
                // UP, CANCEL and other actions reach the base class only when not blocked.
                if (this.blocked) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // Do not scroll to a child when it takes focus, unless a selection asked for it once.
    @Override // android.widget.ScrollView
    public final void requestChildFocus(View child, View focused) {
        if (scrollToElement) {
            scrollToElement = false;
            super.requestChildFocus(child, focused);
        }
    }

    // Flings are damped almost to nothing.
    @Override // android.widget.ScrollView
    public final void fling(int velocityY) {
        // Integer division: any speed under 10000 becomes 0, and 25000 becomes 2.
        super.fling(velocityY / 10000);
    }
}
