/*
 * Confirmation for GIF export: both buttons call ActivityPaintEdit.onShareChoice, passing false
 * for cancel or true for OK, plus the finishAfter flag held by the SaveChoiceRunnable that opened
 * it.
 */
package com.ixnelor.android.editor.paint;

import app.dialog.ConfirmDialog;

public final class SaveGifDialog extends ConfirmDialog {

    public final SaveChoiceRunnable chooser;

    public SaveGifDialog(SaveChoiceRunnable chooser, ActivityPaintEdit edit, String text) {
        super(edit, text);
        this.chooser = chooser;
    }

    @Override
    public final void onCancel() {
        ActivityPaintEdit.onShareChoice(this.chooser.edit, false, this.chooser.finishAfter);
    }

    @Override
    public final void onOk() {
        ActivityPaintEdit.onShareChoice(this.chooser.edit, true, this.chooser.finishAfter);
    }
}
