/*
 * Callback for an image pick, reporting a plain code, the returned intent, or a bitmap with its
 * string, number and Uri.
 */
package app.video.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public abstract interface ImagePickCallback {
    public abstract void onCode(int i);
    public abstract void onPickedIntent(Intent intent);
    public abstract void onImagePicked(Bitmap bitmap, String s, int i, Uri uri);
}
