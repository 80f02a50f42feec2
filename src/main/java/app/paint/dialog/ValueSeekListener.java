/*
 * Keeps a FilterSettingDialog's brightness text in step with a seek bar and pushes the current
 * filter values to onFilterSet. The text shows progress minus 100, so 150 appears as 50. The dirty
 * flag is raised while the text is written, and while it is raised this listener does nothing.
 */
package app.paint.dialog;

import android.widget.SeekBar;

public final class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FilterSettingDialog host;

    public ValueSeekListener(FilterSettingDialog host) {
        this.host = host;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!host.dirty) {
            host.dirty = true;
            host.brightnessEdit.setText(String.valueOf(progress - 100));
            host.dirty = false;
            host.onFilterSet(host.getAngle(), host.getSaturation(), host.getBrightness());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
