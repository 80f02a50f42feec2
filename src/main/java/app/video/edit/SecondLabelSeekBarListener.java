/*
 * Echoes the seek bar's raw progress into coordToleranceText as it moves; it does not clamp or
 * offset the value, touch autoFit, or reapply the filter, so the number shown is exactly the
 * progress integer.
 */
package app.video.edit;

import android.widget.SeekBar;

public final class SecondLabelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoSettingsDialog settingsView;

    public SecondLabelSeekBarListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.settingsView.coordToleranceText.setText(String.valueOf(progress));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
