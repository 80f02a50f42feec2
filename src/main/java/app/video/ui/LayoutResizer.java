/*
 * Runnable that sizes ActivityVideo's property panel and tool row according to the narrow flag. In
 * narrow mode the panel is slightly wider than the top view and the tool row collapses. Otherwise
 * the panel takes three quarters of one screen dimension and the tool row wraps its content.
 */
package app.video.ui;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class LayoutResizer implements Runnable {
    public final ActivityVideo video;
    public final boolean narrow;

    public LayoutResizer(ActivityVideo video, boolean narrow) {
        this.video = video;
        this.narrow = narrow;
    }

    @Override
    public void run() {
        final ViewGroup.LayoutParams params;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) video.getSystemService(video.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getRealMetrics reports the full display size, including the area taken by system bars.
        display.getRealMetrics(dm);
        params = video.propertyPanel.getLayoutParams();
        View topView = video.findViewById(R.id.settopview);
        View toolRootView = video.findViewById(R.id.settoolrootview);
        ViewGroup.LayoutParams toolParams = toolRootView.getLayoutParams();

        if (narrow) {
            // View.getWidth returns 0 until the top view has been laid out, so this branch needs
            // to run after layout.
            params.width = topView.getWidth() + 50;
            toolParams.height = 0;
        } else {
            if (video.landscape && video.project.getRatioHeight() < video.project.getRatioWidth()) {
                // The division comes first, so a 1080-pixel side gives 1080/4*3 = 810. In
                // landscape, a project wider than it is tall measures against the display height.
                params.width = dm.heightPixels / 4 * 3;
            } else {
                params.width = dm.widthPixels / 4 * 3;
            }
            toolParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        toolRootView.setLayoutParams(toolParams);
        video.propertyPanel.setLayoutParams(params);
    }
}
