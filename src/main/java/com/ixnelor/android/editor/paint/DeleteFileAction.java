/*
 * Confirms deleting the current page. On OK it removes the page key from the frame's list, drops
 * its entry from GifEncoder.frameSizes, deletes the file at that path, clamps the page index and
 * redraws. Cancel does nothing.
 */
package com.ixnelor.android.editor.paint;

import java.io.File;

import app.dialog.ConfirmDialog;
import app.gif.dialog.GifEncoder;

public final class DeleteFileAction extends ConfirmDialog {
    public final ActivityPaintEditFrame.FileDeleteHost owner;

    public DeleteFileAction(ActivityPaintEditFrame.FileDeleteHost owner, ActivityPaintEditFrame frame, String message) {
        super(frame, message);
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onOk() {
        ActivityPaintEditFrame frame = this.owner.frame;
        String entry = frame.pageKeys.remove(frame.pageIndex);
        GifEncoder.frameSizes.remove(entry);
        // The key doubles as the file path, and the delete result is ignored.
        new File(entry).delete();
        ActivityPaintEditFrame frame2 = this.owner.frame;
        // For example, with three pages, deleting index 2 leaves a size of 2, and since 2 >= 1 the
        // index becomes 1. Emptying the list sets it to -1.
        if (frame2.pageIndex >= frame2.pageKeys.size() - 1) {
            ActivityPaintEditFrame frame3 = this.owner.frame;
            frame3.pageIndex = frame3.pageKeys.size() - 1;
        }
        this.owner.frame.showPage(false);
    }
}
