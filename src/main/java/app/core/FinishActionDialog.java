/*
 * OK dialog whose confirmation finishes the given MainActivity, which may differ from the activity
 * hosting the dialog.
 */
package app.core;

import android.app.Activity;

import app.dialog.OkDialog;
import com.ixnelor.android.obdetia.MainActivity;

public final class FinishActionDialog extends OkDialog {
    public final MainActivity activity;

    public FinishActionDialog(MainActivity activity, Activity hostActivity, String message) {
        super(hostActivity, message);
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        activity.finish();
    }
}
