/*
 * Copies alpha seek-bar progress into alphaText as a fraction of 100, guarded by the owner's
 * shared ignoreCheckChange flag.
 */
package app.paint.dialog;

import android.widget.SeekBar;

public final class SeekBarToTextListener implements SeekBar.OnSeekBarChangeListener {
    public final RectSizeDialog owner;
    public SeekBarToTextListener(RectSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        RectSizeDialog owner = this.owner;
        // True means syncing is allowed. It is cleared around setText so that TextToSeekBarWatcher
        // sees false and does not write back, then restored. If the flag is false on entry,
        // nothing happens.
        if (owner.ignoreCheckChange) {
            owner.ignoreCheckChange = false;

            // Progress 75 becomes the text "0.75", and 100 becomes "1.0".
            owner.alphaText.setText(String.valueOf(progress / 100.0f));
            owner.ignoreCheckChange = true;
        }

    }
}
