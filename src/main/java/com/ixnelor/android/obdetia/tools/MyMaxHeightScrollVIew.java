/*
 * Scroll view that replaces the parent's height constraint with its own cap, so it wraps short
 * content and scrolls longer content.
 */
package com.ixnelor.android.obdetia.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyMaxHeightScrollVIew extends ScrollView
{
	public MyMaxHeightScrollVIew(Context context) {
		super(context);
	}

	public MyMaxHeightScrollVIew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMaxHeightScrollVIew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is capped at two fifths of the screen height
		int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec
			(getContext().getResources().getDisplayMetrics().heightPixels * 2 / 5, MeasureSpec.AT_MOST);
		// AT_MOST lets shorter content shrink the view. On a screen 2400 pixels tall the limit is
		// 2400 * 2 / 5 = 960 pixels, rounded down by integer division. The parent's height spec is
		// ignored.
		super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);
	}
	
}
