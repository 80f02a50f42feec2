/*
 * Message-only dialog shown over the video activity; its onOk is empty, so pressing OK adds no
 * action of its own.
 */
package app.video.ui;

import app.dialog.OkDialog;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class ApplyFailedDialog extends OkDialog {


    public ApplyFailedDialog(ActivityVideo activity, String message) {
        super(activity, message);

    }

    @Override
    public void onOk() {
    }
}
