/*
 * Text watcher that copies the transparency dialog's value field into its seek bar, whose progress
 * is offset by 255. It then reports the new progress through onAlphaChosen. The shared changed
 * flag stops OffsetSeekListener from echoing the update back into the text.
 */
package app.paint.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class MaxValueWatcher implements TextWatcher {
    public final TransparencyDialog editor;

    public MaxValueWatcher(TransparencyDialog colorAdjustDialog) {
        this.editor = colorAdjustDialog;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
            // Values above 255 are reset to "0". Text that does not parse, such as "" or "-", ends
            // the call without touching the seek bar.
            if (Integer.valueOf(this.editor.valueEdit.getText().toString()).intValue() > 255) {
                this.editor.valueEdit.setText("0");
            }
        } catch (Exception unused) {
            return;
        }
        if (!this.editor.changed) {
            this.editor.changed = true;
            try {
                // Progress = value + 255: typing -100 sets progress 155, and 255 sets 510.
                this.editor.valueSeek.setProgress(Integer.valueOf(this.editor.valueEdit.getText().toString()).intValue() + 255);
            } catch (Exception unused2) {
            }
            this.editor.changed = false;
            this.editor.onAlphaChosen(this.editor.valueSeek.getProgress());
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }
}
