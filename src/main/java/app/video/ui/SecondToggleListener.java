/*
 * Sends every checked-state change to SizeDialog.selectOnly, passing the dialog, its radio512x512
 * button and the new state.
 */
package app.video.ui;

import android.widget.CompoundButton;

public final class SecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SizeDialog dialog;

    public SecondToggleListener(SizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SizeDialog.selectOnly(this.dialog, this.dialog.radio512x512, isChecked);
    }
}
