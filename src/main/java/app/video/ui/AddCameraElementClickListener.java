/*
 * Opens the add-camera screen from the video activity on click, through the throttled launcher, so
 * its result comes back to that activity.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.element.ActivityAddCamera;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.dialog.ActivityLauncher;

public final class AddCameraElementClickListener
        implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // 2019 is the request code that marks this result when it returns to the video activity.
        ActivityLauncher.startActivityForResultThrottled(video, video.buildEditIntent(ActivityAddCamera.class, null), 2019);
    }

    public final ActivityVideo video;

    public AddCameraElementClickListener(ActivityVideo activityvideo)
    {
        video = activityvideo;
    }
}
