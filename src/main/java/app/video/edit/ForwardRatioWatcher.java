/*
 * Recomputes heightEdit from widthEdit using the dialog's aspectRatio whenever the width text
 * changes, working as the mirror of ReverseRatioWatcher.
 */
package app.video.edit;

import android.text.Editable;
import android.text.TextWatcher;

public final class ForwardRatioWatcher implements TextWatcher {
    public final VideoSettingsDialog settingsView;

    public ForwardRatioWatcher(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        VideoSettingsDialog videoSettingsDialog = this.settingsView;
        String text = videoSettingsDialog.widthEdit.getText().toString();
        // An empty width field falls back to 720 instead of failing the parse, so clearing the
        // field still writes a height.
        int intValue = 720;
        if (!text.isEmpty()) {
            intValue = Integer.valueOf(text).intValue();
        }
        // Height is width times aspectRatio, truncated toward zero by the int cast: with
        // aspectRatio 0.5625, width 1280 gives 720 and width 1000 gives 562.
        int scaled = (int) (intValue * videoSettingsDialog.aspectRatio);
        // The reverse watcher is detached while writing, so it does not recompute widthEdit from
        // the truncated value.
        videoSettingsDialog.heightEdit.removeTextChangedListener(videoSettingsDialog.heightWatcher);
        videoSettingsDialog.heightEdit.setText(String.valueOf(scaled));
        videoSettingsDialog.heightEdit.addTextChangedListener(videoSettingsDialog.heightWatcher);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
