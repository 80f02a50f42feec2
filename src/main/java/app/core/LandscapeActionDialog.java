/*
 * Confirm dialog asking about landscape mode; either answer launches the same intent.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import app.dialog.ActivityLauncher;
import app.dialog.ConfirmDialog;
import com.ixnelor.android.obdetia.MainActivity;

public final class LandscapeActionDialog extends ConfirmDialog {
    public final MainActivity activity;
    public final Intent intent;

    public LandscapeActionDialog(MainActivity activity, Activity hostActivity, String message, Intent intent) {
        super(hostActivity, message);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onOk() {
        // Only the OK path adds "hengping" true; both paths use request code 2001, so the extra is
        // what tells them apart.
        intent.putExtra("hengping", true);
        ActivityLauncher.startActivityForResultThrottled(activity, intent, 2001);
    }

    @Override
    public final void onCancel() {
        // Cancel launches the intent unchanged, keeping whatever "hengping" value it already
        // carries.
        ActivityLauncher.startActivityForResultThrottled(activity, intent, 2001);
    }
}
