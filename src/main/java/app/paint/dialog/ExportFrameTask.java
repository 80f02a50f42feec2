/*
 * Background thread that extracts frames from the editor's temporary video via
 * gifEncoder.loadVideo and reports progress to the LoadingDialog through ProgressUpdater. It then
 * deletes that video and, on the UI thread, closes the dialog and opens ActivityPaintEditFrame
 * with the landscape and export-mode extras. The dialog should already be showing when start is
 * called, since cancel is posted on both the success and failure paths.
 */
package app.paint.dialog;

import android.content.Intent;

import app.dialog.ActivityLauncher;
import app.dialog.LoadingDialog;
import app.dialog.SelectionListener;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ActivityPaintEditFrame;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

public final class ExportFrameTask extends Thread {
    public final ActivityPaintEdit editor;
    public final LoadingDialog dialog;
    public ExportFrameTask(ActivityPaintEdit editor, LoadingDialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            ActivityPaintEdit editor = this.editor;
            {
                // loadVideo extracts the frames and blocks this thread; each progress value is posted to the UI
                // thread, where the dialog can be updated.
                editor.gifEncoder.loadVideo(editor.tempVideoPath, new SelectionListener() {
                    @Override
                    public final void onSelected(int i) {
                        editor.runOnUiThread(new ProgressUpdater(dialog, i));
                    }
                });
                // Deletion happens only after loadVideo returns; if extraction throws, the catch
                // clause skips this step.
                SAFFile file = new SAFFile(editor.tempVideoPath);
                file.delete();
                editor.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // On success, cancel is posted twice: this runnable is queued before the
                        // one from finally, so the second call reaches a dialog that is already
                        // closed.
                        dialog.cancel();
                        Intent intent = new Intent(editor, ActivityPaintEditFrame.class);
                        intent.putExtra("hengping", editor.landscape);
                        intent.putExtra("exporttype", editor.exportMode);
                        // Request code 30101 identifies this launch when its result comes back to
                        // the editor.
                        ActivityLauncher.startActivityForResultThrottled(editor, intent, 30101);
                    }
                });
            }
        } catch (Exception e) {
            // On failure only the temp files (except redraw) are cleared here; the dialog is still closed
            // below.
            ActivityPaintEdit.clearTempFiles(false);
        } finally {
            // finally also runs after the catch and for errors the catch does not handle, so the
            // dialog is closed on every exit from run.
            editor.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    dialog.cancel();
                }
            });
        }
    }
}
