/*
 * Sends every checked-state change to SizeDialog.selectOnly, passing the dialog, its radio128x128
 * button and the new state.
 */
package app.video.ui;

import android.widget.CompoundButton;

public final class FourthToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SizeDialog dialog;

    public FourthToggleListener(SizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SizeDialog.selectOnly(this.dialog, this.dialog.radio128x128, isChecked);
    }
}
