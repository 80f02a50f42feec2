/*
 * Horizontal form of MyVSeekBar. It overrides each axis hook, so the shared touch and progress
 * code moves the thumb along x using raw x, translationX and leftMargin. The thumb is three thumb
 * sizes wide and one high. The track fills the width at thumb height, and the travel length comes
 * from the view width.
 */
package com.ixnelor.android.obdetia.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnelor.android.obdetia.R;

public class MyHSeekBar extends MyVSeekBar
{

	public MyHSeekBar(Context context) {
		super(context);
	}

	public MyHSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final void setViewAxis(View v, float axis) {
		v.setTranslationX(axis);
	}

	@Override
	public final float getTouchAxis(MotionEvent event) {
		return event.getRawX();
	}

	@Override
	public final float getViewAxis(View v) {
		return v.getTranslationX();
	}

	@Override
	public final void updateThumbSize() {
		// Reads the declared layout height, so this must be a pixel size and not MATCH_PARENT or
		// WRAP_CONTENT, whose values are negative.
		thumbSize = getLayoutParams().height;
	}
	
	@Override
	public final void setAxisMargin(RelativeLayout.LayoutParams p, int margin) {
		p.leftMargin = margin;
	}
	
	@Override
	public final int getAxisMargin(RelativeLayout.LayoutParams p) {
		return p.leftMargin;
	}

	@Override
	public int getMaxLength() {
		return this.getWidth();
	}

	@Override
	public int getParamsWidth() {
		return RelativeLayout.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getParamsHeight() {
		return getImageHeight();
	}
	
	@Override
	public int getImageWidth() {
		return thumbSize * 3;
	}
	
	@Override
	public int getImageHeight() {
		return thumbSize;
	}

	@Override
	public int getImageR() {
		return R.drawable.barbuttonh;
	}
}
