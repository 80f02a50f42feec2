/*
 * Opens the add-image screen from the video activity for a result, using the edit intent the
 * activity builds with no extra argument.
 */
package app.video.ui;

import android.view.View;

import app.dialog.ActivityLauncher;
import com.ixnelor.android.obdetia.element.ActivityAddImage;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class AddImageElementClickListener implements View.OnClickListener {
    public final ActivityVideo video;
    public AddImageElementClickListener(ActivityVideo video) {
        this.video = video;
    }
    /**
     * The result comes back under request code 2011.
     */
    @Override
    public final void onClick(View view) {
        // 添加图片
        ActivityLauncher.startActivityForResultThrottled(video,
                video.buildEditIntent(ActivityAddImage.class, null),
                2011);
    }
}
