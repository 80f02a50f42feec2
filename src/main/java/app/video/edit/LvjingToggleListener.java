/*
 * Shows or hides the lvjingrootview row as the toggle changes.
 */
package app.video.edit;

import android.widget.CompoundButton;

import com.ixnelor.android.obdetia.R;

public final class LvjingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoSettingsDialog settingsView;

    public LvjingToggleListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // setSnapshotBackground(true) runs on both checking and unchecking, before the row's
        // visibility changes.
        this.settingsView.setSnapshotBackground(true);
        this.settingsView.setRowVisible(R.id.lvjingrootview, isChecked);
    }
}
