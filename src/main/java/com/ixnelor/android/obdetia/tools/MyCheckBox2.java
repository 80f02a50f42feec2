/*
 * Multi-state checkbox view whose background is picked from stateImages by the current state
 * number. Taps go to a CheckBoxClickListener bound to this view, which is not attached in the
 * layout editor. setCheckeState stores a state and redraws.
 */
package com.ixnelor.android.obdetia.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MyCheckBox2 extends View
{
	public interface CheckClickListener {
		void onStateChanged(int state);
	}
	public int checkState = 0;
	public ArrayList stateImages = new ArrayList();
	public CheckClickListener listener;
	
	public MyCheckBox2(Context context) {
		super(context);
		
		if (isInEditMode()) {
			return;
		}
		
		this.setOnClickListener(new CheckBoxClickListener(this));
	}

	public MyCheckBox2(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		if (isInEditMode()) {
			return;
		}
		
		this.setOnClickListener(new CheckBoxClickListener(this));
	}

	public MyCheckBox2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		if (isInEditMode()) {
			return;
		}
		
		this.setOnClickListener(new CheckBoxClickListener(this));
	}
	
	/**
	 * checkState must index a drawable resource id already added to stateImages, or get throws.
	 * The raw list element is cast to Integer.
	 */
	public final void updateBackground() {
		this.setBackgroundResource((Integer)stateImages.get(checkState));
	}
	
	public int getCheckState() {
		return this.checkState;
	}
	
	public void setCheckeState(int checkState) {
		this.checkState = checkState;
		updateBackground();
	}
	
}
