/*
 * Confirmation dialog that finishes the given ActivityPaintEditFrame only on OK; cancel leaves it
 * open. The activity given to the superclass hosts the dialog and need not be the frame.
 */
package app.paint.dialog;

import android.app.Activity;

import app.dialog.ConfirmDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEditFrame;

public final class FrameActivityCloser extends ConfirmDialog {
    public final ActivityPaintEditFrame frame;

    public FrameActivityCloser(ActivityPaintEditFrame frame, Activity activity, String message) {
        super(activity, message);
        this.frame = frame;
    }

    @Override
    public final void onOk() {
        this.frame.finish();
    }

    @Override
    public final void onCancel() {
    }
}
