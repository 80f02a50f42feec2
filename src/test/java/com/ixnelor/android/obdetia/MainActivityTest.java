/*
 * Robolectric tests of MainActivity, each run on storage that @Before resolves anew. Helpers find
 * a grid item's position in adapter.items and use it to build its cell and fire the grid's click
 * or long-click listener. Answers from other screens are simulated by calling onActivityResult
 * directly. Work that completes off the main thread is awaited with short sleeps and main-looper
 * idling. Started activities are read one at a time from the shadow's queue, where started()
 * returns null once the queue is empty.
 */
package com.ixnelor.android.obdetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.core.FinishActionDialog;
import app.core.MainApplication;
import app.dialog.ConfirmDialog;
import app.dialog.FinishActivityDialog;
import app.dialog.UpdateChecker;
import app.dialog.UpdateHandler;
import app.gif.dialog.GifEncoder;
import app.dialog.ActivityLauncher;
import app.video.ui.VideoDirectory;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ActivityPaintEditFrame;
import com.ixnelor.android.obdetia.tools.media.MyActivitySelectMedia;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** The main screen: its buttons, the project grid, the selection mode and its tools. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Robolectric's Conscrypt breaks the JDK's TLS, which the stand-in serves with
public class MainActivityTest {

    /**
     * Started once before the first test from the stubs/server/data directory, and stopped once
     * after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(new File("stubs/server/data"));
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void freshStorage() {
        // Clearing baseDir and videosByName makes getObdetiaDir and the library resolve again
        // under this test's files directory. Clearing lastLaunchTimes keeps launches recorded by
        // earlier tests out of this one.
        MainApplication.baseDir = null;
        VideoLibrary.videosByName = null;
        MainApplication.getObdetiaDir();
        ActivityLauncher.lastLaunchTimes.clear();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a fresh cell with no view to recycle. indexOf returns -1 for an item that is not in
     * the current folder, so the item must be shown there.
     */
    private static View cell(MainActivity main, Object item) {
        int position = main.adapter.items.indexOf(item);
        return main.adapter.getView(position, null, main.videoList);
    }

    private static void tap(MainActivity main, Object item) {
        int position = main.adapter.items.indexOf(item);
        // The position is passed both as the position and as the item id.
        main.videoList.performItemClick(cell(main, item), position, position);
    }

    private static void longPress(MainActivity main, Object item) {
        int position = main.adapter.items.indexOf(item);
        GridView grid = main.videoList;
        // Calls the long-click listener directly instead of simulating a touch sequence.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(main, item), position, position);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void settingsHelpAndCutButtonsOpenTheirScreens() {
        MainActivity main = main();
        main.findViewById(R.id.setbutton).performClick();
        assertEquals(SetActivity.class.getName(), started(main).getComponent().getClassName());
        // Cleared between the button taps, so each tap's launch starts with an empty record.
        ActivityLauncher.lastLaunchTimes.clear();
        main.findViewById(R.id.helpbutton).performClick();
        assertEquals(HelpActivity.class.getName(), started(main).getComponent().getClassName());
        ActivityLauncher.lastLaunchTimes.clear();
        main.findViewById(R.id.cutvideobutton).performClick();
        assertEquals(ActivityCutMedia.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aNewAnimationIsCreatedInTheChosenRatioAndOpensTheEditor() {
        MainActivity main = main();
        main.findViewById(R.id.newvideobutton).performClick();
        // Confirming the ratio dialog unchanged creates a 9:16 project and opens ActivityVideo
        // with cuttype 0.
        click(ShadowDialog.getLatestDialog(), R.id.okbutton);

        Intent intent = started(main);
        assertEquals(ActivityVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("cuttype", -1));
        VideoProject project = VideoLibrary.getVideo(intent.getStringExtra("filename"));
        assertEquals(9, project.getRatioWidth());
        assertEquals(16, project.getRatioHeight());
        assertTrue(new File(project.getProjectPath()).isFile());
    }

    @Test
    public void aLandscapeProjectAsksAndOpensTheEditorInLandscape() {
        MainActivity main = main();
        main.findViewById(R.id.newvideobutton).performClick();
        Dialog ratio = ShadowDialog.getLatestDialog();
        ratio.findViewById(R.id.button16x9).performClick();
        click(ratio, R.id.okbutton);
        // A landscape ratio first shows a second question instead of opening the editor, and
        // confirming it sets "hengping".
        assertNull(started(main));

        click(ShadowDialog.getLatestDialog(), R.id.okbutton);
        Intent intent = started(main);
        assertEquals(ActivityVideo.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("hengping", false));
    }

    @Test
    public void aQuickModeOpensTheEditorWithABlackBackgroundAndItsCutType() {
        MainActivity main = main();
        main.findViewById(R.id.quyujianjibutton).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.okbutton);

        Intent intent = started(main);
        assertEquals(1, intent.getIntExtra("cuttype", -1));
        // "#ff000000" is opaque black in ARGB.
        assertEquals("#ff000000", VideoLibrary.getVideo(intent.getStringExtra("filename")).backgroundFile);
    }

    @Test
    public void removeWatermarkTurnsThePickedVideoIntoFramesForTheFrameEditor() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.qushuiyinbutton).performClick();
        Intent pick = started(main);
        assertEquals(MyActivitySelectMedia.class.getName(), pick.getComponent().getClassName());
        assertEquals(4, pick.getIntExtra("mimetype", -1));

        // the picked video as the host's media parser would describe it
        Uri video = Uri.parse("content://media/external/video/media/5");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(video, () -> new ByteArrayInputStream(new byte[64]));
        DataSource picked = DataSource.toDataSource(main, video);
        ShadowMediaMetadataRetriever.addMetadata(picked, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(picked, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
        ShadowMediaMetadataRetriever.addMetadata(picked, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        String copy = MainApplication.getTempDir() + "temp.mp4";
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "100");
        for (long us = 0; us <= 100000; us += 50000) {
            ShadowMediaMetadataRetriever.addFrame(copy, us, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        }
        Intent result = new Intent();
        result.setData(video);
        result.putExtra("name", "clip.mp4");
        result.putExtra("time", 100);
        main.onActivityResult(998877321, Activity.RESULT_OK, result);

        Intent editor = null;
        // Waits at most 200 × 10 ms for the frame extraction to start the frame editor.
        for (int i = 0; i < 200 && editor == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            editor = started(main);
        }
        assertEquals(ActivityPaintEditFrame.class.getName(), editor.getComponent().getClassName());
        // The export type is 1, and the width (32) and time (100) are taken from the metadata and
        // the result above.
        assertEquals(1, editor.getIntExtra("exporttype", 0));
        assertEquals(32, editor.getIntExtra("width", 0));
        assertEquals(100, editor.getIntExtra("time", 0));
        for (int i = 0; i < 3; i++) {
            assertTrue(new File(GifEncoder.frameFileName(i, MainApplication.getTempDir(), ".buffer")).isFile());
        }
    }

    @Test
    public void sourceButtonOpensThePaintEditorWithAFreshSettingsDir() {
        MainActivity main = main();
        main.findViewById(R.id.sourcebutton).performClick();
        assertEquals(ActivityPaintEdit.class.getName(), started(main).getComponent().getClassName());
        assertTrue(new File(MainApplication.getObdetiaDir() + "paintset/").isDirectory());
    }

    @Test
    public void aTemplateFromTheNetSourceShowsItsFolder() {
        MainActivity main = main();
        main.findViewById(R.id.loadvideobutton).performClick();
        // The template source is started with sourcetype 2. The 8899 result then names the "tpl"
        // folder, which createVideo made.
        assertEquals(2, started(main).getIntExtra("sourcetype", -1));
        VideoLibrary.createVideo("tpl", new int[]{9, 16});

        Intent result = new Intent();
        result.putExtra("name", "tpl");
        main.onActivityResult(8899, Activity.RESULT_OK, result);

        assertEquals("tpl", main.currentDir.getFileName());
    }

    @Test
    public void tappingAFolderOpensItAndTheHeaderGoesBackUp() {
        // folders are named by their creation time, like the "new folder" of MediaDirDialog
        String folder = MainApplication.appendTimestamp("");
        // Creating the project with a folder name puts it in that folder, so the root lists
        // inside.folder.
        VideoProject inside = VideoLibrary.createVideo(folder, new int[]{9, 16});
        MainActivity main = main();
        tap(main, inside.folder);
        assertEquals(folder, ((TextView) main.findViewById(R.id.mulutext)).getText().toString());

        tap(main, inside);
        assertEquals(inside.fileName, started(main).getStringExtra("filename"));

        // Tapping the top-level path label returns to the root folder.
        main.findViewById(R.id.genmulutext).performClick();
        assertEquals(VideoLibrary.getRootFolder(), main.currentDir);
    }

    @Test
    public void longPressStartsSelectionAndTapsCountTheSelection() {
        VideoProject a = VideoLibrary.createVideo("", new int[]{9, 16});
        VideoDirectory b = VideoLibrary.createVideo(MainApplication.appendTimestamp(""), new int[]{9, 16}).folder;
        MainActivity main = main();
        longPress(main, a);
        assertEquals(View.VISIBLE, main.findViewById(R.id.laytop).getVisibility());

        tap(main, b);
        assertEquals(2, main.adapter.getSelectedItems().length);
        assertEquals("Selected 2 items", ((TextView) main.findViewById(R.id.selectinfoview)).getText().toString());
        // While selecting, a tap adds to the selection and starts no activity.
        assertNull(started(main));

        main.findViewById(R.id.cancelbutton).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.laytop).getVisibility());
        assertEquals(0, main.adapter.getSelectedItems().length);
    }

    @Test
    public void cloneCopiesTheSelectedProjectIntoTheFolder() throws Exception {
        VideoProject project = VideoLibrary.createVideo("", new int[]{4, 3});
        // Empty cover files make the project look like one the editor has saved before it is
        // cloned.
        new File(project.getSizePath()).createNewFile();
        new File(project.getBufferPath()).createNewFile();
        MainActivity main = main();
        int before = VideoLibrary.videosByName.size();
        longPress(main, project);

        main.findViewById(R.id.clonebutton).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.okbutton);

        assertEquals(before + 1, VideoLibrary.videosByName.size());
        // The root then holds the original and its copy.
        assertEquals(VideoLibrary.getRootFolder().getClips().length, 2);
    }

    @Test
    public void deleteRemovesTheSelectedProjectAfterConfirming() throws Exception {
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        MainActivity main = main();
        longPress(main, project);

        main.findViewById(R.id.delitemview).performClick();
        assertEquals("Delete the 1 selected items?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messagetext)).getText().toString());
        click(ShadowDialog.getLatestDialog(), R.id.okbutton);
        // Deletion finishes off the main thread. This waits at most 100 × 20 ms for the project
        // file to vanish, then gives 50 ms more and idles the looper so the grid update runs.
        for (int i = 0; i < 100 && new File(project.getProjectPath()).exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(project.getProjectPath()).exists());
        assertNull(VideoLibrary.getVideo(project.fileName));
        assertFalse(main.adapter.items.contains(project));
    }

    private static MainActivity viewing(Uri archive) {
        // Opens MainActivity the way another app opens a file with it, as ACTION_VIEW on the
        // archive URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, archive);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aSharedArchiveOpenedFromAnotherAppIsImported() throws Exception {
        VideoProject source = VideoLibrary.createVideo("", new int[]{4, 3});
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Builds the archive in memory: an empty first entry with the name shown, then the saved
        // project bytes under video/a.video.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("xiaohaodshpdzip"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("video/a.video"));
            out.write(Files.readAllBytes(new File(source.getProjectPath()).toPath()));
            out.closeEntry();
        }
        Uri archive = Uri.parse("content://org.example.files/share.zip");
        // Registered on the application's resolver because the activity does not exist until
        // viewing() builds it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(archive, () -> new ByteArrayInputStream(zip.toByteArray()));
        int before = VideoLibrary.videosByName.size();

        MainActivity main = viewing(archive);

        // The import completes during setup, with the R.string.chenggongdaoru toast and one more
        // project in the library.
        assertEquals(main.getString(R.string.chenggongdaoru), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, VideoLibrary.videosByName.size());
    }

    @Test
    public void aFileThatIsNoSharedArchiveIsRefusedWithADialog() {
        Uri other = Uri.parse("content://org.example.files/photo.jpg");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(other, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        viewing(other);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FinishActionDialog);
    }

    @Test
    public void anEditorAskingToRestartIsReopenedWithTheRestartFlag() {
        VideoProject project = VideoLibrary.createVideo("", new int[]{16, 9});
        MainActivity main = main();
        Intent back = new Intent();
        back.putExtra("filename", project.fileName);
        // Result 2001 carrying a filename reopens that project with "restart" set.
        main.onActivityResult(2001, Activity.RESULT_OK, back);

        Intent reopened = started(main);
        assertEquals(ActivityVideo.class.getName(), reopened.getComponent().getClassName());
        assertTrue(reopened.getBooleanExtra("restart", false));
        // no landscape question on a restart: landscape is passed straight on
        assertTrue(reopened.getBooleanExtra("hengping", false));
    }

    @Test
    public void theTestChannelBuildIsLockedAfterItsExpiry() throws Exception {
        // The mutable package info lets the test change the installed app's meta-data. Its
        // meta-data bundle may be null, so one is created before the channel is set to "mytest".
        PackageInfo self = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        if (self.applicationInfo.metaData == null) {
            self.applicationInfo.metaData = new Bundle();
        }
        self.applicationInfo.metaData.putString("UMENG_CHANNEL", "mytest");
        // Reset before the activity is created, so the check it holds is not left set by an
        // earlier test.
        UpdateChecker.checking = false;
        main();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FinishActivityDialog);
        // The lock shows up both as the FinishActivityDialog and as a lock.opt file in the files
        // directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "lock.opt").exists());
    }

    @Test
    public void backFirstLeavesSelectionThenGoesUpAFolder() {
        VideoProject inside = VideoLibrary.createVideo(MainApplication.appendTimestamp(""), new int[]{9, 16});
        MainActivity main = main();
        tap(main, inside.folder);
        longPress(main, inside);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press only leaves selection mode and stays in the folder. The second goes
        // up to the root without finishing the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, main.findViewById(R.id.laytop).getVisibility());
        assertEquals(inside.folder, main.currentDir);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(VideoLibrary.getRootFolder(), main.currentDir);
        assertFalse(main.isFinishing());
    }

    @Test
    public void withNetworkTheUpdateCheckOffersTheServersVersion() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as active.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UpdateChecker.checking = false;
        main();
        // Waits at most 250 × 20 ms, about 5 s, for the update check to show its ConfirmDialog.
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof ConfirmDialog);
        assertEquals("New version found: 2  Faster export and new templates. Open it?",
                ((TextView) offer.findViewById(R.id.messagetext)).getText().toString());
    }

    @Test
    public void aVersionFileEndingInANewlineStillOffersTheUpdate() throws Exception {
        MainActivity main = main();
        // The handler is given the installed versionCode, and its reply array holds the version,
        // the download link and the notes.
        int current = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode;
        Message answer = new Message(); // as UpdateCheckThread sends it
        answer.obj = new String[]{"2\n", "http://updates.example/version/obdetia/obdetia.apk", "Faster export"};

        // A version string with a trailing newline must still produce the ConfirmDialog offer.
        new UpdateHandler(current, main).handleMessage(answer);

        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }
}
