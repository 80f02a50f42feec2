/*
 * An OkDialog whose OK action finishes ownerActivity, which need not be the activity passed as the
 * dialog's context.
 */
package app.dialog;

import android.app.Activity;

public final class FinishActivityDialog extends OkDialog {
    public final Activity ownerActivity;
    public FinishActivityDialog(Activity context, String labelText, Activity ownerActivity) {
        super(context, labelText);
        this.ownerActivity = ownerActivity;
    }

    @Override
    public final void onOk() {
        this.ownerActivity.finish();
    }
}
