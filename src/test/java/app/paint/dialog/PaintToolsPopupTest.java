package app.paint.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The tools menu: its buttons reach the editor through PaintToolsPopup.editor and switch the drawing tool. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintToolsPopupTest {
    @Test
    public void rectangleButtonSelectsTheRectangleToolAndLabel() {
        ActivityPaintEdit editor = Robolectric.buildActivity(ActivityPaintEdit.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.cutView.performClick();
        PopupWindow popup = shadowOf(editor.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.juxingbutton).performClick();

        assertTrue(editor.paintView.getDrawShape() instanceof MaskedShape);
        assertEquals(editor.getString(R.string.juxing), editor.cutView.getText().toString());
    }
}
