/*
 * Seek listener for the transparency dialog. It writes progress minus 255 into the value field
 * (progress 300 becomes "45"), then reports the raw progress, not the offset value, to
 * onAlphaChosen.
 */
package app.paint.dialog;

import android.widget.SeekBar;

public final class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TransparencyDialog editor;

    public OffsetSeekListener(TransparencyDialog colorAdjustDialog) {
        this.editor = colorAdjustDialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (!this.editor.changed) {
            // changed is raised during setText, so MaxValueWatcher skips its own seek update and
            // callback. Each move therefore produces a single onAlphaChosen call.
            this.editor.changed = true;
            this.editor.valueEdit.setText(String.valueOf(i - 255));
            this.editor.changed = false;
            this.editor.onAlphaChosen(this.editor.valueSeek.getProgress());
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
