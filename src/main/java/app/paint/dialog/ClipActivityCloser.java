/*
 * Confirmation dialog that finishes the given ActivityPaintEditClip only on OK; cancel leaves it
 * open. The activity given to the superclass hosts the dialog and need not be the clip.
 */
package app.paint.dialog;

import android.app.Activity;

import app.dialog.ConfirmDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEditClip;

public final class ClipActivityCloser extends ConfirmDialog {
    public final ActivityPaintEditClip clip;

    public ClipActivityCloser(ActivityPaintEditClip clip, Activity activity, String message) {
        super(activity, message);
        this.clip = clip;
    }

    @Override
    public final void onOk() {
        clip.finish();
    }

    @Override
    public final void onCancel() {
    }
}
