/*
 * Shows the speed slider's position as a factor with two decimals whenever the slider moves.
 */
package tts;

import android.widget.SeekBar;

public final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final TtsSettingsDialog dialog;

    public SpeedSeekListener(TtsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Positions of 20 and above map to (p-10)/10 and lower positions to p/20, and the two meet
        // at 1.00: 10 shows 0.50, 19 shows 0.95, 20 shows 1.00 and 30 shows 2.00.
        this.dialog.speedValue.setText(String.format("%.2f", new Object[]{Float.valueOf(dialog.speedBar.getProgress()>=20?
                (dialog.speedBar.getProgress()-10)/10.0f:
                dialog.speedBar.getProgress()/20.0f)}));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
