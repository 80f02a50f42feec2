/*
 * Drives the real main screen: it opens the new-animation dialog, opens its folder picker, picks
 * row 1 and confirms, then looks the created project up by the filename extra of the activity that
 * was started. baseDir and videosByName are set to null first, so the run does not begin from
 * values left by another test.
 */
package app.video.ui;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ixnelor.android.obdetia.MainActivity;
import com.ixnelor.android.obdetia.R;

import app.core.MainApplication;

/** The folder list of the new-animation dialog: "new folder" puts the new project in a fresh folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaDirDialogTest {

    @Test
    public void aNewAnimationGoesIntoTheNewFolderPickedInTheList() {
        MainApplication.baseDir = null;
        VideoLibrary.videosByName = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.newvideobutton).performClick();
        Dialog ratio = ShadowDialog.getLatestDialog();
        ratio.findViewById(R.id.selectdirview).performClick();

        // The newest dialog is now the folder picker opened by the click above, not the ratio
        // dialog held in ratio.
        ListView dirs = ((MediaDirDialog) ShadowDialog.getLatestDialog()).dirList;
        // row 0 is the root, row 1 the "new folder" entry
        dirs.performItemClick(dirs.getAdapter().getView(1, null, dirs), 1, 0);
        ratio.findViewById(R.id.okbutton).performClick();

        VideoProject project = VideoLibrary.getVideo(shadowOf(main).getNextStartedActivity().getStringExtra("filename"));
        // assertNotSame checks identity: the project's folder must be a different object from the
        // root, and its file name must appear as a whole path segment of the project path.
        assertNotSame(VideoLibrary.getRootFolder(), project.folder);
        assertTrue(project.getProjectPath().contains("/" + project.folder.getFileName() + "/"));
    }
}
