/*
 * Receives the result of the owner's media picker. When a URI comes back, it shows a loading
 * dialog and starts a VideoPrepareThread with that URI and orientation. Picks without a URI,
 * result codes and picked intents are ignored.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.dialog.LoadingDialog;
import app.video.ui.ImagePickCallback;

public final class SelectImageCallback implements ImagePickCallback {
    public final SelectImageClickListener listener;

    public SelectImageCallback(SelectImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCode(int code) { }
    @Override
    public void onImagePicked(Bitmap bitmap, String imagePath, int orientation, Uri imageUri) {
        if (imageUri != null) {
            LoadingDialog loading = new LoadingDialog(listener.owner);
            loading.show();
            new VideoPrepareThread(this, imageUri, orientation, loading).start();
        }
    }
    @Override
    public void onPickedIntent(Intent intent) { }
}
