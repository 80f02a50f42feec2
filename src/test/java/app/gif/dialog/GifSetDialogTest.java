package app.gif.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifSetDialogTest {

    @Test
    public void gifSizeIsCappedTo40000PixelsKeepingTheRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        assertTrue(width + "x" + height, width * height <= 40000);
        assertTrue(width + "x" + height, width * height > 39000);
        assertEquals(2.0, width / (double) height, 0.02);
    }
}
