/*
 * Confirmation dialog whose OK action opens the system app-details settings page for this app;
 * cancelling does nothing.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.dialog.ConfirmDialog;

public final class AppSettingsTask extends ConfirmDialog {
    public final Activity activity;

    /**
     * The context and message go to ConfirmDialog; the separate activity is kept only to launch
     * settings.
     */
    public AppSettingsTask(final Activity context, final String str, Activity activity) {
        super(context, str);
        this.activity = activity;
    }

    /** Opens this app's details page in the system settings. */
    @Override
    public final void onOk() {
        Activity activity = this.activity;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI becomes "package:" followed by the package name, the form this settings
        // action reads to pick which app to show.
        StringBuilder builder = androidx.appcompat.app.AppHelpers.builder("package:");
        builder.append(this.activity.getPackageName());
        intent.setData(Uri.parse(builder.toString()));
        activity.startActivity(intent);
    }

    @Override
    public final void onCancel() {
    }
}
