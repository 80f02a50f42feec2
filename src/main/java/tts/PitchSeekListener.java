/*
 * Shows the pitch slider's offset from 15 with two decimals whenever the slider moves; for
 * example, progress 15 shows 0.00 and progress 0 shows -15.00.
 */
package tts;

import android.widget.SeekBar;

public final class PitchSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final TtsSettingsDialog dialog;
    public PitchSeekListener(TtsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.dialog.pitchValue.setText(String.format("%.2f", new Object[]{Float.valueOf(dialog.pitchBar.getProgress() - 15)}));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
