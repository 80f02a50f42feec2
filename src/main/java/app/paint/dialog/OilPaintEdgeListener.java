/*
 * Edge seek-bar listener for the fill settings dialog. Each progress change, by the user or by
 * code, updates the edge label and re-sends both current seek values to onOilPaintChosen.
 */
package app.paint.dialog;

import android.widget.SeekBar;

public final class OilPaintEdgeListener implements SeekBar.OnSeekBarChangeListener {
    public final OilPaintSetDialog owner;
    /**
     * The parameter is a FillAtPointTask stored as an OilPaintSetDialog, so FillAtPointTask must
     * extend that dialog.
     */
    public OilPaintEdgeListener(FillAtPointTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.edgeText.setText(String.valueOf(progress));
        owner.onOilPaintChosen(owner.sizeSeek.getProgress(),owner.edgeSeek.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
