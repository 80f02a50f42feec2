/*
 * Keeps a FilterSettingDialog's brightness field and brightness seek bar in step, holding typed
 * values to -100..100 and showing them as progress value + 100, then reapplies the filter.
 */
package app.paint.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class HeightInputWatcher implements TextWatcher {

    public final FilterSettingDialog owner;

    public HeightInputWatcher(FilterSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            final int v = Integer.valueOf(owner.brightnessEdit.getText().toString());
            if (v > 100) {
                owner.brightnessEdit.setText(String.valueOf(100));
            } else if (v < -100) {
                owner.brightnessEdit.setText("-100");
            }
        } catch (Exception e) {
            // Empty text or a lone minus sign fails to parse and leaves the bar and filter
            // unchanged.
            return;
        }
        // The dirty flag is shared with the dialog's other listeners; set here, it makes those
        // that check it skip the bar change below.
        if (owner.dirty) return;
        owner.dirty = true;
        try {
            owner.brightnessSeek.setProgress(100 + Integer.valueOf(owner.brightnessEdit.getText().toString()));
        } catch (Exception e) {
        }
        owner.dirty = false;
        owner.onFilterSet(owner.getAngle(), owner.getSaturation(), owner.getBrightness());
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
