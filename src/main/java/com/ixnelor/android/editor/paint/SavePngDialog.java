package com.ixnelor.android.editor.paint;

import app.video.ui.SharePngDialog;

public final class SavePngDialog extends SharePngDialog {

    public final SaveChoiceRunnable chooser;

    public SavePngDialog(SaveChoiceRunnable chooser, ActivityPaintEdit edit, String text) {
        super(edit, text);
        this.chooser = chooser;
    }

    @Override
    public final void onCancelClick() {
        ActivityPaintEdit.onShareChoice(this.chooser.edit, false, this.chooser.finishAfter);
    }

    @Override
    public final void onShareOrSave(boolean share_to_album) {
        // Must be set before onShareChoice, because the result handler reads it to choose between
        // the album and the share screen.
        this.chooser.edit.saveToAlbum = share_to_album;
        ActivityPaintEdit.onShareChoice(this.chooser.edit, true, this.chooser.finishAfter);
    }
}
