/*
 * Builds GifSetDialog over a FrameLayout and checks the size it proposes and what its filter
 * checkbox leaves behind. The two callbacks are overridden empty because only the dialog's fields
 * are read.
 */
package app.gif.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnelor.android.obdetia.video.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifSetDialogTest {

    @Test
    public void gifSizeIsCappedTo40000PixelsKeepingTheRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 1000x500 source has ratio 2 and 500000 pixels, far over the 40000 cap.
        GifSetDialog dialog = new GifSetDialog(activity, new FrameLayout(activity), null, true, 1000, 500, 2, "") {
            @Override
            public void onConfirmClicked() {
            }

            @Override
            public void onCancelClicked() {
            }
        };

        int width = Integer.parseInt(dialog.widthEdit.getText().toString());
        int height = Integer.parseInt(dialog.heightEdit.getText().toString());
        // The two bounds pin the size just under the cap: for instance, 282x141 is 39762 pixels,
        // inside (39000, 40000], and 282/141 is exactly 2.
        assertTrue(width + "x" + height, width * height <= 40000);
        assertTrue(width + "x" + height, width * height > 39000);
        assertEquals(2.0, width / (double) height, 0.02);
    }

    @Test
    public void untickingTheFilterShowsTheLiveViewsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View child = new View(activity);
        container.addView(child);
        // The container is laid out at the same 40x30 size the dialog is given.
        container.layout(0, 0, 40, 30);
        GifSetDialog dialog = new GifSetDialog(activity, container, new VideoView(activity), true, 40, 30, 2, "") {
            @Override
            public void onConfirmClicked() {
            }

            @Override
            public void onCancelClicked() {
            }
        };

        // Ticking and then unticking must undo what ticking did, leaving no background on the
        // container and its child visible again.
        dialog.filterCheck.setChecked(true);
        dialog.filterCheck.setChecked(false);

        assertNull(container.getBackground());
        assertEquals(View.VISIBLE, child.getVisibility());
    }
}
