package app.video.ui;

import android.view.Gravity;
import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

/**
 * The editor's background button: shows the background menu (image, network image, colour,
 * aspect ratio) just below the button. A changed background is saved at once.
 */
public final class BackgroundButtonClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public BackgroundButtonClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        ResolutionMenuPopup popup = new ResolutionMenuPopup(video) {
            @Override
            public void onItemSelected() {
                video.project.save();
            }
        };
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popup.showAtLocation(view, Gravity.TOP | Gravity.START, location[0], location[1] + view.getHeight());
    }
}
