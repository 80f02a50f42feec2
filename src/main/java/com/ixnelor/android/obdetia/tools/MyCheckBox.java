/*
 * Tappable checkbox drawn as a swapped background image, with a centred white text view on top
 * that can show a selection number. Each tap flips the state, swaps the background, calls the
 * checked listener and then, if an index delegate is set, writes the selection count or clears the
 * text. setCheckStyle replaces the listener and images. setChecked and setCheckIndex set the state
 * and number from outside without calling anyone.
 */
package com.ixnelor.android.obdetia.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixnelor.android.obdetia.R;

import i3.MediaAdapter;

public class MyCheckBox extends RelativeLayout
{
	public interface IndexDelegate {
	}
	public CompoundButton.OnCheckedChangeListener checkedListener;
	public int checkOnResource;
	public int checkOffResource;
	public boolean checked = false;
	public TextView indexView;
	public IndexDelegate indexDelegate;

	public MyCheckBox(Context context) {
		super(context);
		init();
	}

	public MyCheckBox(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public final void init() {
		// In the layout editor no child or click listener is created, so indexView stays null
		// there.
		if (isInEditMode()) {
			return;
		}

		indexView = new TextView(getContext());
		indexView.setTextSize(13);
		indexView.setTextColor(Color.WHITE);
		indexView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams indexParam = new RelativeLayout.LayoutParams
			(RelativeLayout.LayoutParams.MATCH_PARENT, 
			 RelativeLayout.LayoutParams.MATCH_PARENT
				);
		indexParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(indexView, indexParam);

		// These default images stay until setCheckStyle replaces them.
		checkOnResource = R.drawable.checkbox_on;
		checkOffResource = R.drawable.checkbox_off;

		setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					toggle();
				}
			});
	}

	public final void toggle() {
		checked = !checked;
		if (checked) {
			setBackgroundResource(checkOnResource);
		}
		else {
			setBackgroundResource(checkOffResource);
		}
		if (checkedListener != null) {
			// The listener gets null as its button because this view is not a CompoundButton.
			checkedListener.onCheckedChanged(null, checked);
		}
		if (indexDelegate != null) {
			// In multi-select mode the index is the current selection count
			if (checked) {
				// The listener has already run, so the count includes any change it made to
				// selected. Example: the third pick shows "3", and single-select always shows
				// 1. The delegate must be a MediaAdapter.SelectionIndexDelegate, or the cast
				// throws.
				indexView.setText("" + (((MediaAdapter.SelectionIndexDelegate)indexDelegate).owner.multiple ? ((MediaAdapter.SelectionIndexDelegate)indexDelegate).owner.selected.size() : 1));
			}
			else {
				indexView.setText("");
			}
		}
	}

	/**
	 * Applies the new images at once to match the current state.
	 */
	public final void setCheckStyle(CompoundButton.OnCheckedChangeListener listener, int onResId, int offResId) {
		this.checkedListener = listener;
		this.checkOnResource = onResId;
		this.checkOffResource = offResId;
		if (checked) {
			setBackgroundResource(checkOnResource);
		}
		else {
			setBackgroundResource(checkOffResource);
		}
	}

	/**
	 * Fails if init returned early in edit mode, since indexView is then null.
	 */
	public void setCheckIndex(int index) {
		indexView.setText("" + index);
	}

	/**
	 * Unlike toggle, this calls no listener, and when checking it leaves any existing index text
	 * in place.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (!checked) {
			indexView.setText("");
		}
		if (this.checked) {
			setBackgroundResource(checkOnResource);
		}
		else {
			setBackgroundResource(checkOffResource);
		}
	}

	public void setIndexDeleget(IndexDelegate dataSource) {
		this.indexDelegate = dataSource;
	}
	
}
