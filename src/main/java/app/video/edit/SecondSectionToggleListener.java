/*
 * Shows or collapses coordRootView when its toggle changes.
 */
package app.video.edit;

import android.view.ViewGroup;
import android.widget.CompoundButton;

public final class SecondSectionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoSettingsDialog settingsView;

    public SecondSectionToggleListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ViewGroup.LayoutParams layoutParams = this.settingsView.coordRootView.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so checking restores the section's natural
        // height and unchecking collapses it to zero height.
        layoutParams.height = isChecked ? -2 : 0;
        this.settingsView.coordRootView.setLayoutParams(layoutParams);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE; the zero height set above is what frees the
        // space, since INVISIBLE alone would still reserve it.
        this.settingsView.coordRootView.setVisibility(!isChecked ? 4 : 0);
    }
}
