/*
 * Writes the saturation seek bar's progress into the saturation field as progress minus 100, so
 * progress 0 reads -100 and 200 reads 100, then reapplies the filter.
 */
package app.paint.dialog;

import android.widget.SeekBar;

public final class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final FilterSettingDialog owner;

    public WidthSeekListener(FilterSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Returns while the field's watcher is moving the bar, so no echo is written back.
        if (owner.dirty) return;
        owner.dirty = true;
        owner.saturationEdit.setText(String.valueOf(progress - 100));
        owner.dirty = false;
        owner.onFilterSet(owner.getAngle(), owner.getSaturation(), owner.getBrightness());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
