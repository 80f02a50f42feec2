/*
 * Copies seek progress into the dialog's size field as progress + 1, then hands that size to
 * onSizeChanged; progress 9 shows and sends 10.
 */
package app.paint.dialog;

import android.widget.SeekBar;

public final class LineSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final LineSizeDialog owner;
    public LineSizeSeekListener(LineSizeDialog owner) { this.owner = owner; }
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Returns while another writer has set updating, so the bar's echo is dropped.
        if (owner.updating) return;
        owner.updating = true;
        owner.sizeView.setText(String.valueOf(progress + 1));
        owner.updating = false;
        owner.onSizeChanged(owner.seekBar.getProgress() + 1);
    }
    @Override public void onStartTrackingTouch(SeekBar p1) {}
    @Override public void onStopTrackingTouch(SeekBar p1) {}
}
