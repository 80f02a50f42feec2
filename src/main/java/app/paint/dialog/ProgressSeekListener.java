/*
 * On every progress change, the BrushSizeDialog's value text shows progress plus one, so progress
 * 0 reads 1, and onValueChanged receives the raw progress. Both values are read from the panel's
 * valueSeekBar rather than from the seekBar argument.
 */
package app.paint.dialog;

import android.widget.SeekBar;

import com.ixnelor.android.editor.paint.ScaleOp;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BrushSizeDialog panel;

    public ProgressSeekListener(ScaleOp scaleOp) {
        this.panel = scaleOp;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BrushSizeDialog panel = this.panel;
        panel.valueText.setText(String.valueOf(panel.valueSeekBar.getProgress() + 1));
        panel = this.panel;
        panel.onValueChanged(panel.valueSeekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
