/*
 * Shows the rateview row when the toggle is checked and hides it when unchecked, through the
 * dialog's setRowVisible.
 */
package app.video.edit;

import android.widget.CompoundButton;

import com.ixnelor.android.obdetia.R;

public final class RateViewToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoSettingsDialog settingsView;

    public RateViewToggleListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.settingsView.setRowVisible(R.id.rateview, isChecked);
    }
}
