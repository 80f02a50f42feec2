/*
 * Receives the result of an image pick. When a bitmap arrives, it becomes the background of the
 * qianbiimage view in the ActivityHuabiSet and the Uri is stored in the activity's imageUri; the
 * intent and code callbacks do nothing.
 */
package app.paint.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import app.video.ui.ImagePickCallback;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityHuabiSet;

public final class BitmapPickCallback implements ImagePickCallback {
    public final ActivityHuabiSet huabiSet;
    public BitmapPickCallback(ActivityHuabiSet huabiSet) {
        this.huabiSet = huabiSet;
    }

    @Override
    public final void onImagePicked(Bitmap bitmap, String s, int index, Uri uri) {
        try {
            // A null bitmap leaves both the view and imageUri unchanged.
            if (bitmap != null) {
                huabiSet.findViewById(R.id.qianbiimage).setBackground(
                        new BitmapDrawable(huabiSet.getResources(), bitmap));
                ActivityHuabiSet activity = huabiSet;
                {
                    activity.imageUri = uri;
                }
            }

        } catch (Exception e) {
            // If setting the background throws, imageUri is not updated, because the assignment
            // comes after it.
            e.printStackTrace();
        }
    }

    @Override
    public final void onPickedIntent(Intent intent) {
    }

    @Override
    public final void onCode(int code) {
    }
}
