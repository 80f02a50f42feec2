/*
 * Each click advances a MyCheckBox2's state index, wrapping to 0 at the number of state images,
 * then redraws it and reports the new state to its listener.
 */
package com.ixnelor.android.obdetia.tools;

import android.view.View;

public final class CheckBoxClickListener implements View.OnClickListener {

	public final MyCheckBox2 checkBox;

	public CheckBoxClickListener(MyCheckBox2 checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		checkBox.checkState++;
		if (checkBox.checkState >= checkBox.stateImages.size()) {
			checkBox.checkState = 0;
		}
		checkBox.updateBackground();
		checkBox.listener.onStateChanged(checkBox.checkState);
	}

}
