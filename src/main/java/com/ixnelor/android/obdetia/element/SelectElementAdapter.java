package com.ixnelor.android.obdetia.element;

import android.app.Activity;

import app.element.edit.ElementItem;
import app.element.edit.ElementListAdapter;
import app.video.ui.VideoProject;

/**
 * The lock and visibility hooks do nothing here, so picking an element never changes its state.
 */
public final class SelectElementAdapter extends ElementListAdapter {
	public SelectElementAdapter(Activity activity, VideoProject project) {
		super(activity, project, true, true, true);
	}

	@Override
	public final void onLockChanged(ElementItem locked, boolean isLocked) {
		// Locked state changes are not used in the element selection dialog
	}

	@Override
	public final void onVisibleChanged(ElementItem item, boolean visible) {
		// Visibility changes are not used in the element selection dialog
	}
}
