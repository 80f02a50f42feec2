/*
 * Sends every checked-state change to SizeDialog.selectOnly, passing the dialog, its
 * radio1080x1080 button and the new state.
 */
package app.video.ui;

import android.widget.CompoundButton;

public final class FirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SizeDialog dialog;

    public FirstToggleListener(SizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SizeDialog.selectOnly(this.dialog, this.dialog.radio1080x1080, isChecked);
    }
}
