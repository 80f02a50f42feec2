/*
 * Seek bar listener for the cutout dialog. On every progress change it shows the new value in the
 * edge label. It then collects the size and edge seek values and the source and destination colors
 * from the dialog's fields, and passes them all to onCutoutChosen.
 */
package app.paint.dialog;

import android.graphics.Color;
import android.widget.SeekBar;

import app.util.TimeFormat;
import com.ixnelor.android.editor.paint.PixelArrayFilterOp;

public final class ColorAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CutoutSetDialog dialog;

    public ColorAlphaSeekListener(PixelArrayFilterOp colorAdjustPanel) {
        this.dialog = colorAdjustPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        this.dialog.edgeText.setText(String.valueOf(i));
        int size = this.dialog.sizeSeek.getProgress();
        int edge = this.dialog.edgeSeek.getProgress();
        int[] srcColors = TimeFormat.parseColors(this.dialog.srcColorEdit.getText().toString());
        String destText = this.dialog.destColorEdit.getText().toString();
        // Stays 0 when Color.parseColor rejects the destination text, so a half-typed color still
        // triggers the callback.
        int destColor = 0;
        try {
            destColor = Color.parseColor(destText);
        } catch (Exception ignored) {
        }
        this.dialog.onCutoutChosen(size, edge, destColor, srcColors);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
