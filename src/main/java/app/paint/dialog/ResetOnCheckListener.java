/*
 * Resets a RectSizeDialog's fields when its box becomes checked while ignoreCheckChange is set:
 * start X and Y go to 0 and the size goes to the dialog's defaults. Unchecking changes nothing.
 */
package app.paint.dialog;

import android.widget.CompoundButton;

public final class ResetOnCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final RectSizeDialog settings;

	public ResetOnCheckListener(RectSizeDialog dialog) {
		settings = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton view, boolean checked) {
		if (checked && settings.ignoreCheckChange) {
			settings.startXText.setText("0");
			settings.startYText.setText("0");
			settings.srcWidthText.setText(String.valueOf(settings.defaultWidth));
			settings.srcHeightText.setText(String.valueOf(settings.defaultHeight));
		}
	}
}
