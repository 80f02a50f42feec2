/*
 * Listener that shows the seek value in the cutout dialog's size label. It then re-reads the whole
 * cutout form (size and edge progress, source and destination colors) and calls onCutoutChosen, so
 * each drag re-applies the cutout at once.
 */
package app.paint.dialog;

import android.graphics.Color;
import android.widget.SeekBar;

import app.util.TimeFormat;
import com.ixnelor.android.editor.paint.PixelArrayFilterOp;

public final class ColorPreviewSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CutoutSetDialog colorPanel;

    public ColorPreviewSeekListener(PixelArrayFilterOp colorAdjustPanel) {
        this.colorPanel = colorAdjustPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        this.colorPanel.sizeText.setText(String.valueOf(i));
        int size = this.colorPanel.sizeSeek.getProgress();
        int edge = this.colorPanel.edgeSeek.getProgress();
        // TimeFormat.parseColors turns the source text into the int array handed to
        // onCutoutChosen. Size and edge come from the two seek bars themselves, not from the
        // argument i.
        int[] srcColors = TimeFormat.parseColors(this.colorPanel.srcColorEdit.getText().toString());
        String destText = this.colorPanel.destColorEdit.getText().toString();
        int destColor = 0;
        try {
            destColor = Color.parseColor(destText);
        } catch (Exception ignored) {
        }
        this.colorPanel.onCutoutChosen(size, edge, destColor, srcColors);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
