/*
 * Drives SelectNetSourceActivity against a local server started from stubs/server/data, opened
 * from the main screen's import, from a folder that fails, and from the video editor's background
 * image. A picker is built from the intent its caller started for a result. Its adapter is polled
 * while items load, with the main looper idled so queued UI work lands. Its result is handed back
 * through receiveResult so the caller's own result handling runs.
 */
package app.netsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.ixnelor.android.obdetia.MainActivity;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.core.MainApplication;
import app.dialog.ActivityLauncher;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import java.io.File;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The material library (the stand-in server's files.example): a template tapped in Import from the main screen is
 * imported and listed; a picture from the image library's sub-folder becomes the project's background; a folder
 * that fails to load leaves the page buttons without effect.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSourceAdapterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the whole class, and each test reaches it through the
        // picker's loading.
        StandInServer.start(new File("stubs/server/data"));
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void freshStorage() {
        // the storage folders and the library are resolved once per process
        MainApplication.baseDir = null;
        VideoLibrary.videosByName = null;
        MainApplication.getObdetiaDir();
        // Recorded launch times are emptied so none from an earlier test carries into this one.
        ActivityLauncher.lastLaunchTimes.clear();
    }

    /** Waits until the page lists the name and has finished loading; returns its position. */
    private static int listed(SelectNetSourceActivity picker, String name) throws Exception {
        // Polls up to 250 times at 20 ms, about five seconds, before failing.
        for (int i = 0; i < 250; i++) {
            int position = -1;
            // The scan runs on a copy, so the loop is not disturbed if the adapter's list changes
            // while it is read.
            ArrayList items = new ArrayList(picker.adapter.items);
            for (int j = 0; j < items.size(); j++) {
                if (((DirectoryNode) items.get(j)).fileName.equals(name)) position = j;
            }
            // Idling runs the tasks posted to the main thread, so updates queued by the loading
            // can land before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (position != -1 && picker.progressDialog == null) return position;
            Thread.sleep(20);
        }
        throw new AssertionError(name + " not listed");
    }

    private static void waitFinishing(Activity activity) throws Exception {
        // Waits up to about five seconds for the activity to call finish, idling the main looper
        // between checks.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTemplatePickedInImportIsImportedAndListed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count before the import is the baseline; exactly one more entry is expected
        // afterwards.
        int before = main.adapter.getCount();
        main.findViewById(R.id.loadvideobutton).performClick();
        // The intent started for a result is replayed into a real picker, so the picker sees the
        // extras the main screen set.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        SelectNetSourceActivity picker = Robolectric.buildActivity(SelectNetSourceActivity.class, pick.intent).setup().get();

        int position = listed(picker, "hello.zip");
        assertNotNull(((DirectoryNode) picker.adapter.getItem(position)).thumbPath);
        picker.adapter.getView(position, null, picker.gridView).performClick();
        waitFinishing(picker);
        // The picker's own result code and intent are handed back, so the main screen's result
        // handling runs and the added entry can be counted.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(before + 1, main.adapter.getCount());
    }

    @Test
    public void aFolderThatFailsToLoadLeavesThePageButtonsHarmless() throws Exception {
        // Source type 0 with a sub-folder the server does not have makes the load fail.
        SelectNetSourceActivity picker = Robolectric.buildActivity(SelectNetSourceActivity.class,
                new Intent().putExtra("sourcetype", 0).putExtra("subdir", "missing")).setup().get();
        // the loading dialog has come and gone
        for (int i = 0; i < 250 && (ShadowDialog.getLatestDialog() == null || picker.progressDialog != null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // With nothing loaded, the next, back and top buttons must neither throw nor fill the
        // adapter.
        picker.nextView.performClick();
        picker.backView.performClick();
        picker.topView.performClick();
        assertEquals(0, picker.adapter.getCount());
    }

    @Test
    public void aPictureFromTheImageLibrarysSubFolderBecomesTheBackground() throws Exception {
        // A new 9:16 project gives the video screen a file to open by name.
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        video.findViewById(R.id.bgimagebutton).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu is a popup window rather than a dialog, so it is read from the application
        // shadow.
        menu.getContentView().findViewById(R.id.selectnetimagebutton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(video).getNextStartedActivityForResult();
        SelectNetSourceActivity picker = Robolectric.buildActivity(SelectNetSourceActivity.class, pick.intent).setup().get();

        int folder = listed(picker, "flowers");
        // Clicking the folder opens it in the same picker, and listed then waits for the folder's
        // contents.
        picker.gridView.performItemClick(picker.adapter.getView(folder, null, picker.gridView), folder, folder);
        int rose = listed(picker, "rose.png");
        picker.gridView.performItemClick(picker.adapter.getView(rose, null, picker.gridView), rose, rose);
        picker.findViewById(R.id.okbutton).performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        // The picked path is the folder and the file name joined under the server's image source
        // path.
        assertEquals("http://files.example/source/image/flowers/rose.png", picked.getStringExtra("netpathname"));

        shadowOf(video).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The background is set asynchronously, so the loop waits until backgroundFile takes the
        // .elejpg suffix.
        for (int i = 0; i < 250 && !video.project.backgroundFile.endsWith(".elejpg"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reloading from the project path checks the project saved on disk, not only the copy in
        // memory.
        String background = VideoProject.loadProject(new File(project.getProjectPath())).backgroundFile;
        assertTrue(background, background.endsWith(".elejpg"));
    }
}
