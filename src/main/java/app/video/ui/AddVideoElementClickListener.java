/*
 * Handles a click by launching ActivityAddVideoEle from the hosting ActivityVideo, using the
 * intent that the activity builds for editing.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.element.ActivityAddVideoEle;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.dialog.ActivityLauncher;

public final class AddVideoElementClickListener implements View.OnClickListener {
    
    public final ActivityVideo activity;
    
    public AddVideoElementClickListener(ActivityVideo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // Request code 2012 tags the returned result, so the activity's result handling must check
        // for this same number.
        ActivityLauncher.startActivityForResultThrottled(activity, activity.buildEditIntent(ActivityAddVideoEle.class, null), 2012);
    }
}
