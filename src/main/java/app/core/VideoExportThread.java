/*
 * Turns a video given as a content Uri into frames for the paint editor, off the UI thread. run
 * copies the stream to temp.mp4 in the shared temp folder, has GifEncoder extract frames of the
 * given width and height into that folder, then opens ActivityPaintEditFrame. Progress updates,
 * the error toast and dismissal of the dialog all go through host.activity.runOnUiThread.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.dialog.ActivityLauncher;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.SelectionListener;
import app.gif.dialog.GifEncoder;
import com.ixnelor.android.editor.paint.ActivityPaintEditFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoExportThread extends Thread {
    public final ExportHost host;
    public final Uri sourceUri;
    public final int width;
    public final int height;
    public final LoadingDialog progressDialog;
    public final int duration;

    public VideoExportThread(ExportHost host, Uri sourceUri, int width, int height, LoadingDialog progressDialog, int duration) {
        this.host = host;
        this.sourceUri = sourceUri;
        this.width = width;
        this.height = height;
        this.progressDialog = progressDialog;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // The outer try only exists so the finally below cancels the dialog on every path,
        // including failure.
        try {
            try {
                // A fixed name, so each run overwrites the previous copy.
                File tempVideo = new File(MainApplication.getTempDir() + "temp.mp4");
                InputStream in = host.activity.getContentResolver().openInputStream(sourceUri);
                OutputStream out = new FileOutputStream(tempVideo);
                FileUtils.copyStream(in, out);

                // extractFrames takes a file path, which a content Uri does not give, hence the
                // local copy above.
                GifEncoder.extractFrames(20.0f, width, height, tempVideo.getAbsolutePath(), new SelectionListener() {
                    @Override
                    public final void onSelected(int percent) {
                        // The callback may arrive on this worker thread; the dialog must be
                        // updated on the UI thread.
                        host.activity.runOnUiThread(new ProgressUpdateRunnable(VideoExportThread.this, percent));
                    }
                }, MainApplication.getTempDir());

                host.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        progressDialog.cancel();
                        Intent intent = new Intent(host.activity, ActivityPaintEditFrame.class);
                        intent.putExtra("exporttype", 1);
                        intent.putExtra("hengping", false);
                        intent.putExtra("width", width);
                        intent.putExtra("height", height);
                        intent.putExtra("time", duration);
                        // Request code 30101 lets host.activity recognise the editor's result; the
                        // extras pass the frame size and duration.
                        ActivityLauncher.startActivityForResultThrottled(host.activity, intent, 30101);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Empties the temp folder so a partial copy or frames do not linger.
                FileUtils.clearDirectory(MainApplication.getTempDir(), null, false);
                host.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(host.activity, "Could not read this video", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } finally {
            // Runs after success too, where the dialog was already cancelled above.
            host.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    progressDialog.cancel();
                }
            });
        }
    }
}
