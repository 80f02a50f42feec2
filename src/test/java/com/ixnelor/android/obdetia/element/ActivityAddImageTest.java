/*
 * Both tests start from pickPicture(). It creates a project, writes a 2x2 red PNG to the cache,
 * opens the image editor from the project editor and answers the picker with that file. The first
 * test presses OK and hands the result to the project editor. It then reloads the project to check
 * that the PictureElement's color names an existing .elejpg library file. The second taps the
 * shown picture, presses the popup's export button and waits for a toast. It checks the toast text
 * and the MIME type of the row inserted into the content resolver. NATIVE graphics mode lets
 * Bitmap encode and decode real pixels under Robolectric.
 */
package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.element.edit.PictureElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The image element: a picture picked through the image menu is copied into the library and saved as the element's file; tapping it exports it to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAddImageTest {

    /**
     * Kept from pickPicture() so the first test can deliver the editor's result and reload the
     * project afterwards.
     */
    private VideoProject project;
    private ActivityVideo video;
    private ShadowActivity.IntentForResult started;

    /** Opens the image editor from the project editor and picks a 2x2 PNG through the image menu. */
    private ActivityAddImage pickPicture() throws Exception {
        VideoLibrary.ensureLoaded(true);
        project = VideoLibrary.createVideo("", new int[]{9, 16});
        // The file is real PNG data from a 2x2 ARGB_8888 bitmap of four red pixels, compressed at
        // quality 100.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        video.findViewById(R.id.addimagebutton).performClick();
        started = shadowOf(video).getNextStartedActivityForResult();

        ActivityAddImage editor = Robolectric.buildActivity(ActivityAddImage.class, started.intent).setup().get();
        // This tap opens the image menu; the popup's own selectimagebutton is what starts the
        // picker.
        editor.findViewById(R.id.selectimagebutton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.selectimagebutton).performClick();
        // The picker intent is taken from the started activities, and the result is delivered
        // against it with the cache file's Uri.
        Intent picker = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return editor;
    }

    @Test
    public void aPickedPictureIsCopiedIntoTheLibraryAndSaved() throws Exception {
        ActivityAddImage editor = pickPicture();
        editor.findViewById(R.id.okbutton).performClick();
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        PictureElement saved = (PictureElement) VideoProject.loadProject(new File(project.getProjectPath())).findElement(editor.element.text);
        // color holds the library path of the copy, not the cache file; the assert message shows
        // the value on failure.
        assertTrue(saved.color, saved.color.endsWith(".elejpg"));
        assertTrue(new File(VideoLibrary.resolveSourcePath(saved.color, true)).isFile());
    }

    @Test
    public void tappingThePictureExportsItToTheGallery() throws Exception {
        ActivityAddImage editor = pickPicture();
        editor.imageView.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.exportbutton).performClick();
        // Export completes after main-looper work, so the loop drains the looper for up to about
        // five seconds until a toast appears.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(editor.getString(R.string.yibaocundaoxiangce), ShadowToast.getTextOfLatestToast());
        // The first insert recorded by the shadow content resolver is the gallery entry, and its
        // MIME type must match the picked PNG.
        ContentValues inserted = shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", inserted.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
