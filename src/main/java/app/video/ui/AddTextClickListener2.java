/*
 * Opens the add-text screen from the video activity on click, through the throttled launcher, so
 * its result comes back to that activity.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.element.ActivityAddText;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.dialog.ActivityLauncher;

public final class AddTextClickListener2
        implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // 2008 is the request code that marks this result when it returns to the video activity.
        ActivityLauncher.startActivityForResultThrottled(video, video.buildEditIntent(ActivityAddText.class, null), 2008);
    }

    public final ActivityVideo video;

    public AddTextClickListener2(ActivityVideo activityvideo)
    {
        video = activityvideo;
    }
}
