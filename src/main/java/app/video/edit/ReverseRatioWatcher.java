/*
 * Recomputes widthEdit from heightEdit whenever the height text changes, dividing by the dialog's
 * aspectRatio; it is the inverse of ForwardRatioWatcher.
 */
package app.video.edit;

import android.text.Editable;
import android.text.TextWatcher;

public final class ReverseRatioWatcher implements TextWatcher {
    public final VideoSettingsDialog settingsView;

    public ReverseRatioWatcher(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        VideoSettingsDialog videoSettingsDialog = this.settingsView;
        String text = videoSettingsDialog.heightEdit.getText().toString();
        // An empty height field is treated as 720 instead of failing the parse.
        int intValue = 720;
        if (!text.isEmpty()) {
            intValue = Integer.valueOf(text).intValue();
        }
        // Width is height divided by aspectRatio, truncated by the int cast: with 0.5625, height
        // 720 gives 1280 and height 500 gives 888.
        int scaled = (int) (intValue / videoSettingsDialog.aspectRatio);
        // The forward watcher is detached while writing, so it does not rewrite heightEdit.
        videoSettingsDialog.widthEdit.removeTextChangedListener(videoSettingsDialog.widthWatcher);
        videoSettingsDialog.widthEdit.setText(String.valueOf(scaled));
        videoSettingsDialog.widthEdit.addTextChangedListener(videoSettingsDialog.widthWatcher);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
