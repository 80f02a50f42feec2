package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.element.ActivityAddRole;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.dialog.ActivityLauncher;

/**
 * Opens ActivityAddRole for a new role (another project placed as an element); its result returns
 * under request code 2007, which onActivityResult reads as a role.
 */
public final class AddRoleClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public AddRoleClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        ActivityLauncher.startActivityForResultThrottled(video, video.buildEditIntent(ActivityAddRole.class, null), 2007);
    }
}
