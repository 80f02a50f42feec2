/*
 * Callback for a single picked video. It describes the new element as Intent extras and starts a
 * CompressVideoThread on the file while a loading dialog is shown. Only onImagePicked does any
 * work.
 */
package app.video.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.dialog.LoadingDialog;

import java.util.UUID;

public final class SingleVideoCallback implements ImagePickCallback {
    public final ActivityVideo video;

    public SingleVideoCallback(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onImagePicked(Bitmap bitmap, String fileName, int videoTime, Uri uri) {
        // With no project the pick is ignored and the activity stays open, while a null URI closes
        // the activity.
        if (this.video.project == null) return;

        if (uri == null) {
            this.video.finish();
            return;
        }

        this.video.returnToEditor = false;

        Intent element = new Intent();
        element.putExtra("x", 100);
        element.putExtra("y", 100);
        // The element starts at (100, 100) and is 200 narrower than the canvas, which leaves 100
        // on each side: a 1080-wide canvas gives a width of 880. No height is set here.
        int targetWidth = (int) this.video.project.editWidth - 200;
        element.putExtra("width", targetWidth);
        element.putExtra("videotime", videoTime);
        element.putExtra("customtime", 0);
        element.putExtra("needaction", true);
        element.putExtra("isyuanshibili", true);
        String elementId = UUID.randomUUID().toString();
        element.putExtra("id", elementId);

        LoadingDialog loading = new LoadingDialog(this.video);
        loading.setMessage(this.video.getResources().getString(R.string.wenjianchulizhong));
        loading.show();

        // The worker receives this callback, the element extras, its width and id, and the loading
        // dialog that is already showing.
        CompressVideoThread worker = new CompressVideoThread(this, uri, element, targetWidth, elementId, loading);
        worker.start();
    }

    @Override
    public void onPickedIntent(Intent intent) { }

    @Override
    public void onCode(int code) {}
}
