/*
 * Keeps the hue text field and hue seek bar in step and reapplies the video filter when the hue is
 * typed. The entry is clamped to -180..180; then, unless the dialog's autoFit flag shows the
 * change came from DegreeSeekBarListener, the seek bar moves to value + 180 and applyFilter runs
 * with hue, saturation and brightness.
 */
package app.video.edit;

import android.text.Editable;
import android.text.TextWatcher;

public final class DegreeInputWatcher implements TextWatcher {
    public final VideoSettingsDialog settingsView;

    public DegreeInputWatcher(VideoSettingsDialog videoSettingsDialog) {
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
        // Text that will not parse, such as empty or a lone "-", returns early, so half-typed
        // input neither moves the seek bar nor reapplies the filter.
        try {
            int intValue = Integer.valueOf(this.settingsView.hueEdit.getText().toString()).intValue();
            if (intValue > 180) {
                this.settingsView.hueEdit.setText(String.valueOf(180));
            } else if (intValue < -180) {
                this.settingsView.hueEdit.setText("-180");
            }
        } catch (Exception e) {
            return;
        }

        VideoSettingsDialog videoSettingsDialog = this.settingsView;
        // autoFit stays true while the seek bar moves, so DegreeSeekBarListener skips its
        // write-back; typing 45 sets progress 225.
        if (!videoSettingsDialog.autoFit) {
            videoSettingsDialog.autoFit = true;
            try {
                videoSettingsDialog.hueSeek.setProgress(Integer.valueOf(videoSettingsDialog.hueEdit.getText().toString()).intValue() + 180);
            } catch (Exception e) {
            }
            videoSettingsDialog.autoFit = false;
            videoSettingsDialog.applyFilter(videoSettingsDialog.getHueDegrees(), this.settingsView.getSaturation(), this.settingsView.getBrightness());
        }
    }
}
