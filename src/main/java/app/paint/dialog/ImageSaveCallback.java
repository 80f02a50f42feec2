/*
 * Image pick callback for the paint editor. When a bitmap arrives, the text of the picked Uri is
 * written to PaintSettings.getBackgroundFile(), and then the activity runs
 * checkOrientationAndSave. The code and intent callbacks ignore their input.
 */
package app.paint.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.dialog.FileUtils;
import app.video.ui.ImagePickCallback;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class ImageSaveCallback implements ImagePickCallback {
    public final ActivityPaintEdit activity;

    public ImageSaveCallback(ActivityPaintEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void onCode(int code) {
    }


    @Override
    public final void onImagePicked(Bitmap bitmap, String name, int code, Uri uri) {
        if (bitmap != null) {
            ActivityPaintEdit activity = this.activity;

            // Any exception, including one from a null uri, is only printed. If writeText throws,
            // checkOrientationAndSave is skipped.
            try {
                String uriString = uri.toString();
                FileUtils.writeText(PaintSettings.getBackgroundFile(), uriString);
                activity.checkOrientationAndSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPickedIntent(Intent intent) {
    }
}
