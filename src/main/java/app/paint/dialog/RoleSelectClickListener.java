/*
 * Closes the file menu and starts ActivitySelectRole for a result from the menu's editor activity,
 * through the throttled launcher with request code 3056.
 */
package app.paint.dialog;

import android.content.Intent;
import android.view.View;

import app.dialog.ActivityLauncher;
import com.ixnelor.android.editor.paint.PaintListenerHolder;
import com.ixnelor.android.obdetia.video.ActivitySelectRole;

public final class RoleSelectClickListener implements View.OnClickListener {
    public RoleSelectClickListener(PaintFileMenu dialog){
        this.dialog = dialog;
    }

    public final PaintFileMenu dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // The menu must also be a PaintListenerHolder, which is how the activity is reached here.
        PaintListenerHolder fm = (PaintListenerHolder) dialog;
        Intent intent = new Intent(fm.listener.activity, ActivitySelectRole.class);
        ActivityLauncher.startActivityForResultThrottled(fm.listener.activity, intent, 3056);
    }
}
