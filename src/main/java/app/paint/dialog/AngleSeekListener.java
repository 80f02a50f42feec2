/*
 * Writes the angle seek bar's progress into the angle field as progress minus 180, so progress 0
 * reads -180 and 360 reads 180, then reapplies the filter.
 */
package app.paint.dialog;

import android.widget.SeekBar;

public final class AngleSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final FilterSettingDialog owner;

    public AngleSeekListener(FilterSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Returns while the angle text watcher is moving the bar, so the text is not rewritten.
        if (owner.dirty) return;
        owner.dirty = true;
        owner.angleEdit.setText(String.valueOf(progress - 180));
        owner.dirty = false;
        owner.onFilterSet(owner.getAngle(), owner.getSaturation(), owner.getBrightness());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
