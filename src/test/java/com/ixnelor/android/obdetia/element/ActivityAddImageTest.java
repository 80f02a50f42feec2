package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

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

import app.element.edit.PictureElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The image element: a picture picked through the image menu is copied into the library and saved as the element's file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAddImageTest {

    @Test
    public void aPickedPictureIsCopiedIntoTheLibraryAndSaved() throws Exception {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        video.findViewById(R.id.addimagebutton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(video).getNextStartedActivityForResult();

        ActivityAddImage editor = Robolectric.buildActivity(ActivityAddImage.class, started.intent).setup().get();
        editor.findViewById(R.id.selectimagebutton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.selectimagebutton).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        editor.findViewById(R.id.okbutton).performClick();
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        PictureElement saved = (PictureElement) VideoProject.loadProject(new File(project.getProjectPath())).findElement(editor.element.text);
        assertTrue(saved.color, saved.color.endsWith(".elejpg"));
        assertTrue(new File(VideoLibrary.resolveSourcePath(saved.color, true)).isFile());
    }
}
