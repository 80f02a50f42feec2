/*
 * Runs the export choice for an ActivityPaintEdit and passes itself to the dialog it opens, so
 * that dialog's buttons can reach both the activity and finishAfter. Mode 1 opens SaveVideoDialog;
 * modes 2 to 4 reset saveToAlbum, then open SavePngDialog for 4 or SaveGifDialog for 2 and 3.
 */
package com.ixnelor.android.editor.paint;

import com.ixnelor.android.obdetia.R;

/**
 * Picks the save dialog from the activity's exportMode (1 video, 2 or 3 GIF, 4 PNG; any other value
 * shows nothing) and passes finishAfter on to the chosen dialog.
 */
public final class SaveChoiceRunnable implements Runnable {

    public final ActivityPaintEdit edit;
    public final boolean finishAfter;

    public SaveChoiceRunnable(ActivityPaintEdit edit, boolean z) {
        this.edit = edit;
        this.finishAfter = z;
    }

    @Override
    public final void run() {
        ActivityPaintEdit edit;
        int save_ui_type = this.edit.exportMode;
        if (save_ui_type == 1) {
            edit = this.edit;
            SaveVideoDialog dialog = new SaveVideoDialog(this, edit, edit.getResources().getString(R.string.baocunlupingshipin));
            dialog.show();
        } else if (save_ui_type == 2 || save_ui_type == 3 || save_ui_type == 4) {
            String selectText = this.edit.getResources().getString(R.string.baocunlupinggif);
            // Reset before either dialog opens; the PNG dialog sets it again from the user's pick,
            // while the GIF path leaves it false.
            this.edit.saveToAlbum = false;
            if (this.edit.exportMode == 4) {
                selectText = this.edit.getResources().getString(R.string.baocunlupingpngs);
                SavePngDialog dialog2 = new SavePngDialog(this, this.edit, selectText);
                dialog2.show();
                return;
            }
            SaveGifDialog dialog = new SaveGifDialog(this, this.edit, selectText);
            dialog.show();
        }
    }
}
