/*
 * Runs off the UI thread to grab a frame of the video at uri, save a local copy, cache the frame
 * with the project and fill the intent with the file path and sizes. It then hands the intent to
 * the activity's onActivityResult and closes the loading dialog on the UI thread. Any exception,
 * including one from a null frame, is logged and only closes the dialog.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.ixnelor.android.obdetia.R;

import app.dialog.LoadingDialog;
import app.dialog.VideoThumbnails;

public final class CompressVideoThread extends Thread {
    public final SingleVideoCallback owner;
    public final Uri uri;
    public final Intent intent;
    public final int height;
    public final String name;
    public final LoadingDialog dialog;

    public CompressVideoThread(SingleVideoCallback owner, Uri uri, Intent intent, int height, String name, LoadingDialog dialog) {
        this.owner = owner;
        this.uri = uri;
        this.intent = intent;
        this.height = height;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = VideoThumbnails.getVideoFrame(owner.video, uri, 0,
                    1280 * 720, false);
            String local = VideoLibrary.saveSourceImage(uri, null, ".elemp4");
            intent.putExtra("file", local);
            // Scales height by the frame's aspect in integer math: a height of 720 with a
            // 1920x1080 frame gives 720*1080/1920 = 405.
            intent.putExtra("height", height * bitmap.getHeight() / bitmap.getWidth());
            intent.putExtra("normalwidth", bitmap.getWidth());
            intent.putExtra("normalheight", bitmap.getHeight());

            owner.video.project.cacheBitmap(name, local, bitmap);

            // onActivityResult, the Toast and dialog.cancel all touch views, so they are posted to
            // the UI thread; a duration of 1 is Toast.LENGTH_LONG.
            owner.video.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.video.onActivityResult(2012, Activity.RESULT_OK, intent);
                    Toast.makeText(owner.video, owner.video.getResources().getString(R.string.lashentishi), 1).show();

                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            owner.video.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dialog.cancel();
                }
            });
        }
    }
}
