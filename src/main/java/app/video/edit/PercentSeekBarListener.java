/*
 * Copies saturation seek bar moves into the saturation text field as progress - 100, so progress 0
 * shows -100 and 150 shows 50, then reapplies the filter.
 */
package app.video.edit;

import android.widget.SeekBar;

public final class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoSettingsDialog settingsView;

    public PercentSeekBarListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        VideoSettingsDialog videoSettingsDialog = this.settingsView;
        // autoFit is held true across setText so PercentInputWatcher only clamps and does not move
        // this seek bar back or apply the filter again.
        if (!videoSettingsDialog.autoFit) {
            videoSettingsDialog.autoFit = true;
            videoSettingsDialog.saturationEdit.setText(String.valueOf(progress - 100));
            videoSettingsDialog.autoFit = false;
            videoSettingsDialog.applyFilter(videoSettingsDialog.getHueDegrees(), this.settingsView.getSaturation(), this.settingsView.getBrightness());
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
