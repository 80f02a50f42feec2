/*
 * ScrollView that never intercepts touch events from its children.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ViewActionScroll extends ScrollView {

    public ViewActionScroll(Context context) {
        super(context);
    }

    public ViewActionScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewActionScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false sends every gesture, drags included, to the child views instead of
        // taking it for scrolling.
        return false;
    }

}
