/*
 * Handles save-progress messages for ActivityPaintEdit on the thread whose Looper it was created
 * with, keyed on msg.arg1. 201 shows or updates a non-cancelable progress dialog, using msg.obj as
 * its text. 202 and 209 close that dialog, act on the Uri in msg.obj, call onSaveFinished and
 * finish the activity when arg2 is 1. 210 only closes the dialog. The dialog lives in the
 * activity's field, so it is created once and set to null when closed.
 */
package com.ixnelor.android.editor.paint;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import app.dialog.ActivityLauncher;
import app.dialog.LoadingDialog;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.SendFilesActivity;
import com.ixnelor.android.obdetia.video.ActivityPlay;
import app.file.FileOpener;

public final class SaveResultHandler extends Handler {

    public final ActivityPaintEdit edit;

    public SaveResultHandler(ActivityPaintEdit edit) {
        this.edit = edit;
    }

    @Override
    public final void handleMessage(Message msg) {
        ActivityPaintEdit edit;
        if (msg.arg1 == 201) {
            // Created only on the first 201 message; later ones just change the text.
            if (this.edit.progressDialog == null) {
                this.edit.progressDialog = new LoadingDialog(this.edit);
                this.edit.progressDialog.setCancelable(false);
                this.edit.progressDialog.show();
            }
            this.edit.progressDialog.setMessage((String) msg.obj);
            return;
        }
        if (msg.arg1 == 202 || msg.arg1 == 209) {
            if (this.edit.progressDialog != null) {
                this.edit.progressDialog.cancel();
                this.edit.progressDialog = null;
            }
            Object save_uri = msg.obj;
            if (save_uri != null) {
                Uri uri = (Uri) save_uri;
                // Uri.EMPTY is compared by identity and acts as a marker: instead of opening a
                // single image, it opens the gallery picker when saveToAlbum is set, else the
                // file-sending screen for the export folder.
                if (uri == Uri.EMPTY) {
                    if (this.edit.saveToAlbum) {
                        Intent pickIntent = new Intent("android.intent.action.PICK", null);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        this.edit.startActivity(pickIntent);
                    } else {
                        edit = this.edit;
                        Intent intent = new Intent(edit, SendFilesActivity.class);
                        intent.putExtra("filepath", ActivityPlay.getExportDir());
                        intent.putExtra("needzip", false);
                        ActivityLauncher.startActivityThrottled(edit, intent);
                    }
                } else {
                    edit = this.edit;
                    Toast.makeText(edit, edit.getResources().getString(R.string.yibaocundaoxiangce), 1).show();
                    new Intent().setData(uri);
                    // 202 opens the image directly; 209 goes through a chooser.
                    if (msg.arg1 == 202) {
                        FileOpener.openImage(this.edit, uri);
                    } else {
                        FileOpener.openImageWithChooser(this.edit, uri);
                    }
                }
            }
            // Runs even when msg.obj is null, as with the bare 202 that SaveVideoDialog sends when
            // there is no renderer.
            this.edit.onSaveFinished();
            if (msg.arg2 == 1) {
                this.edit.finish();
            }
        } else if (msg.arg1 == 210) {
            if (this.edit.progressDialog != null) {
                this.edit.progressDialog.cancel();
                this.edit.progressDialog = null;
            }
        }
    }
}
