/*
 * Click handler that opens ActivityAddText for a result. The activity builds the edit intent with
 * a null second argument, and ActivityLauncher.startActivityForResultThrottled launches it with
 * request code 2008.
 */
package app.video.ui;

import android.content.Intent;
import android.view.View;

import com.ixnelor.android.obdetia.element.ActivityAddText;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.dialog.ActivityLauncher;

public final class AddTextClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public AddTextClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        Intent intent = this.video.buildEditIntent(ActivityAddText.class, null);
        ActivityLauncher.startActivityForResultThrottled(this.video, intent, 2008);
    }
}
