/*
 * Vertical seek bar made of a grey track and a draggable thumb image inside a RelativeLayout. Its
 * axis hooks are overridden by MyHSeekBar to run the same code horizontally.
 * setOnSeekBarChangeListener must be called first, because it builds both children and setProgress
 * relies on thumbView. The thumb's layout margin holds the position set by setProgress, and
 * dragging adds a translation on top of it. Progress is the position scaled from trackLength to
 * maxValue.
 */
package com.ixnelor.android.obdetia.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnelor.android.obdetia.R;

public class MyVSeekBar extends RelativeLayout
{
	public interface ProgressListener {
		public void onProgress(int progress);
	}
	public ProgressListener progressListener;

	/**
	 * Thumb breadth in pixels, read from the layout width by updateThumbSize. The thumb image is
	 * three of these long.
	 */
	public int thumbSize = 100;
	public ImageView thumbView;
	public int maxValue = 100;
	public int progress = 0;
	/**
	 * How far the thumb can travel in pixels: the bar length minus the thumb length, recomputed on
	 * each size change.
	 */
	public int trackLength = 100;
	public int thumbPosition = 0;

	public MyVSeekBar(Context context) {
		super(context);
	}

	public MyVSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setViewAxis(View v, float axis) {
		v.setTranslationY(axis);
	}
	
	public float getTouchAxis(MotionEvent event) {
		return event.getRawY();
	}
	
	public float getViewAxis(View v) {
		return v.getTranslationY();
	}
	
	/**
	 * The layout width must be a pixel size, not MATCH_PARENT or WRAP_CONTENT.
	 */
	public void updateThumbSize() {
		thumbSize = getLayoutParams().width;
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// For a bar 600 pixels tall with thumbSize 100, trackLength is 600 - 300 = 300.
		trackLength = getMaxLength() - thumbSize * 3;
		// Moves the thumb to fit the new length, but only once the thumb exists and has room to
		// move.
		if (thumbView != null && trackLength > 0)
			setProgress(progress);
		invalidate();
	}

	public void setMaxValue(int max) {
		// Changing the range resets progress to zero and moves the thumb back to the start. This
		// needs thumbView, so the listener must already be set.
		this.maxValue = max;
		this.progress = 0;
		this.setProgress(progress);
	}

	public void setOnSeekBarChangeListener(ProgressListener l) {
		// The track and thumb views are created on first use
		if (thumbView == null) {
			// thumbSize is fixed from the layout params before the children are sized from it.
			updateThumbSize();
			
			View track = new View(getContext());
			track.setBackgroundColor(Color.GRAY);
			track.setAlpha(0.3f);
			RelativeLayout.LayoutParams trackParam = new RelativeLayout.LayoutParams(getParamsWidth(),
																					 getParamsHeight());
			this.addView(track, trackParam);

			thumbView = new ImageView(getContext());
			thumbView.setBackgroundResource(getImageR());
			thumbView.setAlpha(0.9f);
			RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(getImageWidth(), getImageHeight());
			thumbParams.leftMargin = 0;
			thumbParams.topMargin = 0;
			this.addView(thumbView, thumbParams);
			thumbView.setOnTouchListener(new ThumbTouchListener(thumbView));
		}
		this.progressListener = l;
	}
	
	public int getImageWidth() {
		return thumbSize;
	}
	
	public int getImageHeight() {
		return thumbSize * 3;
	}

	public int getImageR() {
		return R.drawable.barbuttonv;
	}
	
	public int getParamsWidth() {
		return getImageWidth();
	}
	
	public int getParamsHeight() {
		return LayoutParams.MATCH_PARENT;
	}
	
	public int getMaxLength() {
		return getHeight();
	}
	public void setAxisMargin(RelativeLayout.LayoutParams p, int margin) {
		p.topMargin = margin;
	}
	public int getAxisMargin(RelativeLayout.LayoutParams p) {
		return p.topMargin;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Example: progress 50 with maxValue 100 and trackLength 300 gives position 150, and progress
	 * is recomputed as 150 * 100 / 300 = 50. Stored progress is thus rounded to a value the thumb
	 * can show. maxValue and trackLength must be nonzero.
	 */
	public void setProgress(int progress) {
		int newX = progress * trackLength / maxValue;

		if (newX < 0) newX = 0;
		if (newX > trackLength) newX = trackLength;

		thumbPosition = newX;

		this.progress = newX * maxValue / trackLength;

		// Clears any drag translation, so the margin alone sets the position.
		setViewAxis(thumbView, 0);
		
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)thumbView.getLayoutParams();
		setAxisMargin(params, newX);
		thumbView.setLayoutParams(params);
	}

	/**
	 * Uses raw screen coordinates, since the thumb's own coordinates shift as it moves.
	 */
	public final class ThumbTouchListener implements OnTouchListener
	{
		public View thumb;
		public float lastTouch = 0f;

		public ThumbTouchListener(ImageView thumbView) {
			this.thumb = thumbView;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					lastTouch = getTouchAxis(event);
					break;
				case MotionEvent.ACTION_MOVE:
					float offset = getTouchAxis(event) - lastTouch;
					// newX is the full position: the margin from setProgress, plus the current
					// translation, plus this move's delta. realOffset is the translation alone.
					float newX = getAxisMargin((RelativeLayout.LayoutParams)thumb.getLayoutParams()) + getViewAxis(thumb) + offset;
					float realOffset = getViewAxis(thumb) + offset;
					lastTouch = getTouchAxis(event);

					// Keep the thumb inside the track
					if (newX > trackLength)
					{
						// When a move is clamped, lastTouch is shifted by the overshoot. Example:
						// with trackLength 300, newX 320 becomes 300 and lastTouch drops by 20, so
						// the finger must come back 20 pixels before the thumb leaves the end.
						lastTouch -= (newX - trackLength);
						newX = trackLength;
						realOffset = trackLength - getAxisMargin((RelativeLayout.LayoutParams)thumb.getLayoutParams());
					}
					else if (newX < 0)
					{

						lastTouch += (0 - newX);
						newX = 0;
						realOffset = 0 - getAxisMargin((RelativeLayout.LayoutParams)thumb.getLayoutParams());
					}

					setViewAxis(thumb, realOffset);
					thumbPosition = (int)newX;
					// Uses the same scaling as setProgress. The listener hears only drag changes,
					// not setProgress calls.
					progress = thumbPosition * maxValue / trackLength;
					invalidate();
					if (progressListener != null)
						progressListener.onProgress(progress);
					break;
			}
			// Consuming the down event makes the moves that follow reach this listener.
			return true;
		}
	}
}
