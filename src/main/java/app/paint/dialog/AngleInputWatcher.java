/*
 * Keeps a FilterSettingDialog's angle field and angle seek bar in step, holding typed values to
 * -180..180 and showing them as progress value + 180, then reapplies the filter.
 */
package app.paint.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class AngleInputWatcher implements TextWatcher {

    public final FilterSettingDialog owner;

    public AngleInputWatcher(FilterSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            final int v = Integer.valueOf(owner.angleEdit.getText().toString());
            if (v > 180) {
                // Writing the bounded text reruns this watcher with it: 200 becomes 180 and the
                // bar moves to 360.
                owner.angleEdit.setText(String.valueOf(180));
            } else if (v < -180) {
                owner.angleEdit.setText("-180");
            }
        } catch (Exception e) {
            return;
        }
        // Shared with the angle seek listener so neither writes back what the other just set.
        if (owner.dirty) return;
        owner.dirty = true;
        try {
            owner.angleSeek.setProgress(180 + Integer.valueOf(owner.angleEdit.getText().toString()));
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
