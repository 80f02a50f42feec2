package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.dialog.LoadingDialog;
import app.dialog.VideoThumbnails;
import app.video.ui.ImagePickCallback;
import com.ixnelor.android.obdetia.MainActivity;

/**
 * Receives the video picked for the watermark job (MainActivity's qushuiyinbutton) and hands it to
 * VideoExportThread, which extracts its frames and opens the frame editor (request 30101).
 */
public final class ExportHost implements ImagePickCallback {
    public final MainActivity activity;

    public ExportHost(MainActivity activity) {
        this.activity = activity;
    }

    // This host asks for one video only (no colour, no multiple pick), so these results never come.
    @Override
    public final void onCode(int code) {
    }

    @Override
    public final void onPickedIntent(Intent intent) {
    }

    /**
     * time is the picked video's length in ms. A cancelled pick (null uri) does nothing.
     */
    @Override
    public final void onImagePicked(Bitmap bitmap, String name, int time, Uri uri) {
        if (uri == null) {
            return;
        }
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        int[] size = VideoThumbnails.getVideoSize(activity, uri, 0, 0);
        new VideoExportThread(this, uri, size[0], size[1], dialog, time).start();
    }
}
