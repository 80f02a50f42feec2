/*
 * Receives the update-check result on its looper thread. When the fetched version number is higher
 * than currentVersion, it shows a dialog offering to open the download url.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixnelor.android.obdetia.R;

public final class UpdateHandler extends Handler {
    public final int currentVersion;
    public final boolean notifyIfUnavailable;
    public final Activity activity;
    public UpdateHandler(int currentVersion, Activity context) {
        this.currentVersion = currentVersion;
        this.notifyIfUnavailable = false;
        this.activity = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Starts at currentVersion, so a null result or a blank or non-numeric version gives no
        // dialog. For example, current 12 with fetched " 13 " becomes 13 and shows the dialog,
        // while "abc" stays 12.
        int latestVersion = currentVersion;
        String[] parts = (String[]) msg.obj;
        try {
            if (parts != null && !parts[0].trim().isEmpty()) {
                latestVersion = Integer.valueOf(parts[0].trim());
            }
        }
        catch (Throwable e) {}
        if (msg.obj != null && currentVersion < latestVersion) {
            final String[] finalRequestUrl = parts;
            // The text is R.string.faxian, the version, two spaces, the tip, then
            // R.string.shifoudakai. Confirming opens parts[1] with a VIEW intent.
            ConfirmDialog dialog = new ConfirmDialog(activity, activity.getResources().getString(R.string.faxian) + parts[0] + "  " + parts[2] + activity.getResources().getString(R.string.shifoudakai)) {
                @Override
                public final void onOk() {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(finalRequestUrl[1]));
                    activity.startActivity(intent);
                }

                @Override
                public final void onCancel() {
                }
            };
            dialog.show();
        }
        else {
            // This constructor always sets notifyIfUnavailable to false, so no newer version means
            // no dialog.
            if (notifyIfUnavailable) {
                UnavailableDialog dialog = new UnavailableDialog(activity, activity.getResources().getString(R.string.weihuoqudao));
                dialog.show();
            }
        }
        super.handleMessage(msg);
    }
}
