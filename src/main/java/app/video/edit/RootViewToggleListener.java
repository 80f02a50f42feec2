/*
 * Shows the mohurootview row when the toggle is checked and hides it otherwise, through the
 * dialog's setRowVisible.
 */
package app.video.edit;

import android.widget.CompoundButton;

import com.ixnelor.android.obdetia.R;

public final class RootViewToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoSettingsDialog settingsView;

    public RootViewToggleListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.settingsView.setRowVisible(R.id.mohurootview, isChecked);
    }
}
