/*
 * Sends every checked-state change to SizeDialog.selectOnly, passing the dialog, its radio256x256
 * button and the new state.
 */
package app.video.ui;

import android.widget.CompoundButton;

public final class ThirdToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SizeDialog dialog;

    public ThirdToggleListener(SizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SizeDialog.selectOnly(this.dialog, this.dialog.radio256x256, isChecked);
    }
}
