/*
 * Receives the outcome of the video pick. When a Uri comes back, it stores it as the activity's
 * sourceUri, shows a loading dialog and starts a MediaPrepareThread with the source type and file
 * path.
 */
package com.ixnelor.android.obdetia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.dialog.LoadingDialog;

import app.video.ui.ImagePickCallback;

public final class SelectResultListener implements ImagePickCallback {
    public final SelectMp4ClickListener listener;

    public SelectResultListener(SelectMp4ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the click listener that created this callback.
     */
    public final SelectMp4ClickListener getOuter() {
        return listener;
    }

    @Override
    public final void onImagePicked(Bitmap bitmap, String filePath, int sourceType, Uri uri) {
        // A null Uri does nothing, and no dialog is shown.
        if (uri != null) {
            listener.activity.sourceUri = uri;
            LoadingDialog loadingDialog = new LoadingDialog(listener.activity);
            loadingDialog.show();
            new MediaPrepareThread(this, sourceType, filePath, loadingDialog).start();
        }
    }

    @Override
    public final void onCode(int i) {
        // place holder
    }

    @Override
    public final void onPickedIntent(Intent intent) {
        // place holder
    }
}
