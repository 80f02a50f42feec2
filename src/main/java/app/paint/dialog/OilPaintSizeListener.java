/*
 * Size seek-bar listener for the fill settings dialog. Each progress change updates the size label
 * and re-sends both current seek values to onOilPaintChosen.
 */
package app.paint.dialog;

import android.widget.SeekBar;

public final class OilPaintSizeListener
        implements SeekBar.OnSeekBarChangeListener {
    public final OilPaintSetDialog owner;
    /**
     * The parameter is a FillAtPointTask stored as an OilPaintSetDialog, so FillAtPointTask must
     * extend that dialog.
     */
    public OilPaintSizeListener(FillAtPointTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.sizeText.setText(String.valueOf(progress));
        owner.onOilPaintChosen(owner.sizeSeek.getProgress(),owner.edgeSeek.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
