/*
 * Keeps the custom-size radio exclusive: any change passes it to selectOnly, which clears all
 * seven radios and then sets it to the new state.
 */
package app.video.ui;

import android.widget.CompoundButton;

public final class SizeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SizeDialog owner;
    public SizeCheckedListener(SizeDialog dialog) {
        this.owner = dialog;
    }
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SizeDialog.selectOnly(owner, owner.radioCustom, isChecked);
    }
}
