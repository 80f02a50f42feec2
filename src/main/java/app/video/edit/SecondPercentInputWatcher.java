/*
 * Keeps the brightness text field and brightness seek bar in step and reapplies the filter when
 * brightness is typed. The entry is clamped to -100..100; then, unless autoFit marks the change as
 * coming from SecondPercentSeekBarListener, the seek bar moves to value + 100 and applyFilter runs
 * with hue, saturation and brightness.
 */
package app.video.edit;

import android.text.Editable;
import android.text.TextWatcher;

public final class SecondPercentInputWatcher implements TextWatcher {
    public final VideoSettingsDialog settingsView;

    public SecondPercentInputWatcher(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Text that will not parse, such as empty or "-", returns before any seek bar move or
        // filter call.
        try {
            int intValue = Integer.valueOf(this.settingsView.brightnessEdit.getText().toString()).intValue();
            if (intValue > 100) {
                // Typing -130 rewrites the field to -100, which ends at seek progress 0.
                this.settingsView.brightnessEdit.setText(String.valueOf(100));
            } else if (intValue < -100) {
                this.settingsView.brightnessEdit.setText("-100");
            }
        } catch (Exception e) {
            return;
        }

        VideoSettingsDialog videoSettingsDialog = this.settingsView;
        if (!videoSettingsDialog.autoFit) {
            videoSettingsDialog.autoFit = true;
            try {
                videoSettingsDialog.brightnessSeek.setProgress(Integer.valueOf(videoSettingsDialog.brightnessEdit.getText().toString()).intValue() + 100);

            } catch (Exception e) {
            }
            videoSettingsDialog.autoFit = false;
            videoSettingsDialog.applyFilter(videoSettingsDialog.getHueDegrees(), this.settingsView.getSaturation(), this.settingsView.getBrightness());
        }
    }
}
