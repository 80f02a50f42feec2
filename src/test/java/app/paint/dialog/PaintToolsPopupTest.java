/*
 * Drives ActivityPaintEdit through its views the way a user would. popupItem opens a popup and
 * clicks one of its items. drag sends a four-event touch to paintView. Dialogs are reached through
 * ShadowDialog. The main looper is idled after each action so posted UI work lands before
 * assertions, and the size of undoStack measures committed steps.
 */
package app.paint.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import app.dialog.ActivityLauncher;
import app.dialog.FileUtils;
import app.util.TimeFormat;
import app.video.ui.SizeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's menus and the dialogs behind them: the tools popup reaches the editor through
 * PaintToolsPopup.editor, a dragged rectangle is sized in RectSizeDialog and committed, the mesh
 * warp is committed from its panel, the stroke width dialog shows the stored size and stores the typed one, the export
 * menu saves the whole image as a PNG, and a custom colour canvas keeps its typed size (over 16
 * megapixels is refused).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintToolsPopupTest {
    private ActivityPaintEdit editor;

    @Before
    public void setUp() {
        // visible() attaches the activity's window, so its views are laid out before the tests
        // touch them.
        editor = Robolectric.buildActivity(ActivityPaintEdit.class).setup().visible().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void popupItem(View opener, int id) {
        opener.performClick();
        idle();
        // The popup is read from the application shadow as the latest popup window, right after
        // the opener's click.
        PopupWindow popup = shadowOf(editor.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t. Their event times rise by 10 ms, and the middle
        // move lies halfway between start and end.
        editor.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        editor.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        editor.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        editor.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Allows ten seconds, checking every 50 ms and idling each time so results posted to the
        // main thread arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void rectangleButtonSelectsTheRectangleToolAndLabel() {
        popupItem(editor.cutView, R.id.juxingbutton);

        assertTrue(editor.paintView.getDrawShape() instanceof MaskedShape);
        assertEquals(editor.getString(R.string.juxing), editor.cutView.getText().toString());
    }

    @Test
    public void draggedRectangleIsSizedThenCommitted() {
        popupItem(editor.cutView, R.id.juxingbutton);
        // A drag from 100,100 to 300,300 draws the rectangle, and the latest dialog's OK then
        // takes its size.
        drag(100, 100, 300, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        idle();
        // After OK the shape holds a bitmap. The undo count is taken only now, so completeview's
        // step alone is measured.
        assertNotNull(((MaskedShape) editor.paintView.getDrawShape()).bitmap);
        int steps = editor.paintView.undoStack.size();

        editor.findViewById(R.id.completeview).performClick();
        idle();
        assertEquals(steps + 1, editor.paintView.undoStack.size());
    }

    @Test
    public void meshWarpRunsWhileItsPanelShowsAndCommitsOneStep() {
        int steps = editor.paintView.undoStack.size();
        popupItem(editor.cutView, R.id.niuquview);
        // The panel shows while the warp runs; its done button must hide it and add exactly one
        // step.
        assertEquals(View.VISIBLE, editor.cutoutMenuView.getVisibility());
        drag(200, 200, 260, 230);

        editor.findViewById(R.id.niuquwanchengview).performClick();
        idle();
        assertTrue(editor.cutoutMenuView.getVisibility() != View.VISIBLE);
        assertEquals(steps + 1, editor.paintView.undoStack.size());
    }

    @Test
    public void typedStrokeWidthIsStored() {
        editor.findViewById(R.id.cuxibutton).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sizeview)).setText("20");
        dialog.findViewById(R.id.okbutton).performClick();
        idle();

        // getLineSize must read back the value that the OK button stored.
        assertEquals(20, PaintSettings.getLineSize());
    }

    @Test
    public void aStoredWidthOfOneIsShownWhenTheDialogOpens() {
        // Writing linesize.opt under cacheDir before the click seeds the stored width that the
        // dialog must show.
        FileUtils.writeText(new SAFFile(PaintSettings.cacheDir + "linesize.opt"), "1");
        editor.findViewById(R.id.cuxibutton).performClick();
        idle();

        assertEquals("1", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.sizeview)).getText().toString());
    }

    @Test
    public void wholeImagePngIsSavedToTheAlbum() throws Exception {
        popupItem(editor.playView, R.id.fullallpngbutton);
        ShadowDialog.getLatestDialog().findViewById(R.id.savebutton).performClick();
        // Saving completes asynchronously, so savedImageUri is polled; the assertion after it
        // fails if ten seconds pass.
        waitFor(() -> editor.savedImageUri != null);

        assertNotNull(editor.savedImageUri);
    }

    @Test
    public void aCustomColourCanvasKeepsItsSize() {
        popupItem(editor.fileView, R.id.selectcolor);
        SizeDialog dialog = (SizeDialog) ShadowDialog.getLatestDialog();
        dialog.radioCustom.performClick();
        // 5000 x 4000 is 20,000,000 pixels, over the 16,000,000 limit, so OK is refused with a
        // toast naming that limit.
        dialog.widthText.setText("5000");
        dialog.heightText.setText("4000");
        dialog.okButton.performClick();
        assertEquals(editor.getString(R.string.chaochuzuidapng) + "16000000", ShadowToast.getTextOfLatestToast());

        // 300 x 200 is 60,000 pixels, under the limit, so the same dialog goes on to start the
        // colour picker.
        dialog.widthText.setText("300");
        dialog.heightText.setText("200");
        // Recorded launch times are emptied right before the launch the test reads back.
        ActivityLauncher.lastLaunchTimes.clear();
        dialog.okButton.performClick();
        // The colour activity's result is faked as blue and delivered straight to the editor.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SelectedColor", Color.BLUE));

        assertArrayEquals(new int[]{300, 200}, PaintSettings.loadSizeSettings());
        // Both choices must be persisted: the size through loadSizeSettings, and the colour as the
        // first line of the background file.
        assertEquals(TimeFormat.colorToString(Color.BLUE), FileUtils.readFirstLine(PaintSettings.getBackgroundFile()));
    }
}
