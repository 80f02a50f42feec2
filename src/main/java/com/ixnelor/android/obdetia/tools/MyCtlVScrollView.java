/*
 * Vertical scroll view that lets its children keep every touch until a down event reaches its
 * intercept check. After that it uses normal ScrollView interception.
 */
package com.ixnelor.android.obdetia.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyCtlVScrollView extends ScrollView
{
	/**
	 * Starts true and is cleared by the first down event. Nothing here sets it back, but being
	 * public it can be set from outside.
	 */
	public boolean blockIntercept = true;
	public MyCtlVScrollView(Context context) {
		super(context);
	}

	public MyCtlVScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCtlVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches are left to the children until a down event reaches this view
		switch (ev.getAction()) {
			// The down event itself always goes to the superclass, so its gesture tracking starts.
			case MotionEvent.ACTION_DOWN:
				blockIntercept = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (blockIntercept)
					return false;
				break;
			default:
				if (blockIntercept)
					return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
