/*
 * Background thread that writes all recorded frames. Then, on the UI thread, it closes the loading
 * dialog and opens ActivityPaintEditFrame for a result, passing the export mode and the landscape
 * flag.
 */
package app.video.ui;

import android.content.Intent;

import app.dialog.ActivityLauncher;
import app.dialog.LoadingDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEditFrame;
import com.ixnelor.android.obdetia.video.ActivityPlay;

public final class ExportThread extends Thread {

    public final ActivityPlay player;
    public final LoadingDialog dialog;

    public ExportThread(ActivityPlay player, LoadingDialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }



    @Override
    public void run() {
        try {
            try {
                // Runs off the UI thread. If it throws, the trace is printed and the editor is not
                // opened.
                player.recording.saveAllFrames();
                player.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        Intent intent = new Intent(player, ActivityPaintEditFrame.class);
                        intent.putExtra("exporttype", player.exportMode);
                        intent.putExtra("hengping", player.landscape);
                        ActivityLauncher.startActivityForResultThrottled( player, intent, 30101);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Runs on success and failure alike, so the loading dialog is also closed after an
            // error. On success it is queued after the first runnable and cancels the dialog a
            // second time.
            player.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                }
            });
        }
    }
}
