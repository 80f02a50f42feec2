/*
 * Handles a click by launching ActivityAddWeb from the hosting ActivityVideo, using its edit
 * intent builder with a null second argument.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.element.ActivityAddWeb;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.dialog.ActivityLauncher;

public final class AddWebClickListener implements View.OnClickListener {
    
    public final ActivityVideo activity;
    
    public AddWebClickListener(ActivityVideo activity) { 
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // Request code 2016 tags the returned result for the activity's result handling.
        ActivityLauncher.startActivityForResultThrottled(activity, activity.buildEditIntent(ActivityAddWeb.class, null), 2016);
    }
}
