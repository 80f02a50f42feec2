/*
 * Confirmation for video export, opened by SaveChoiceRunnable and reading the activity and
 * finishAfter from it. On OK with a preview renderer, fillEnabled chooses between a frame export
 * shown behind a loading dialog and a video export that carries finishAfter. Without a renderer,
 * it only sends a result message so the activity's save state is closed out.
 */
package com.ixnelor.android.editor.paint;

import android.os.Message;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.paint.dialog.ExportFrameTask;
import app.paint.dialog.VideoExportTask;
import app.video.edit.PreviewRenderer;

public final class SaveVideoDialog extends ConfirmDialog {

    public final SaveChoiceRunnable chooser;

    public SaveVideoDialog(SaveChoiceRunnable chooser, ActivityPaintEdit edit, String text) {
        super(edit, text);
        this.chooser = chooser;
    }

    @Override
    public final void onCancel() {
        // Cancel stops any running preview, and finishes the activity only when finishAfter was
        // requested.
        PreviewRenderer renderer = this.chooser.edit.previewRenderer;
        if (renderer != null) {
            renderer.stop();
        }
        if (this.chooser.finishAfter) {
            this.chooser.edit.finish();
        }
    }

    @Override
    public final void onOk() {
        ActivityPaintEdit edit = this.chooser.edit;
        boolean finishAfter = this.chooser.finishAfter;
        if (edit.previewRenderer != null) {
            // fillEnabled selects the frame export with its own loading dialog; that path is not
            // given finishAfter.
            if (edit.fillEnabled) {
                LoadingDialog dialog = new LoadingDialog(edit);
                dialog.show();
                new ExportFrameTask(edit, dialog).start();
            } else {
                new VideoExportTask(edit, finishAfter).start();
            }
        } else {
            // With no renderer nothing is exported: a bare 202 lets the result handler close any
            // progress dialog and call onSaveFinished, and since arg2 stays 0 the activity is not
            // finished.
            Message msg = new Message();
            msg.arg1 = 202;
            edit.resultHandler.sendMessage(msg);
        }
    }
}
