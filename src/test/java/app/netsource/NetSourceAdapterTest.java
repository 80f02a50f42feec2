package app.netsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixnelor.android.obdetia.MainActivity;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;

import app.core.MainApplication;
import app.dialog.ZipUtils;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Loading a template from the network list (MainActivity's loadvideobutton): the tapped archive
 * is imported into the library and its folder comes back as "name", which the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSourceAdapterTest {

    @Before
    public void freshStorage() {
        // the storage folders and the library are resolved once per process
        MainApplication.baseDir = null;
        VideoLibrary.videosByName = null;
        MainApplication.getObdetiaDir();
    }

    @Test
    public void aTappedTemplateIsImportedAndReturnedByName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        // the cover files the editor writes when it saves a project
        new File(project.getSizePath()).createNewFile();
        new File(project.getBufferPath()).createNewFile();
        main.showFolder(VideoLibrary.getRootFolder());
        main.adapter.setItemSelected(project, true);
        main.findViewById(R.id.shareitemview).performClick();
        // a shared archive, as the template server hands it out, already in the download cache
        DirectoryNode folder = new DirectoryNode();
        folder.path = "http://files.example/source/template";
        folder.shortPath = "template";
        DirectoryNode node = new DirectoryNode();
        node.parent = folder;
        node.fileName = "demo.zip";
        node.path = folder.path + "/demo.zip";
        node.shortPath = "template-demo.zip";
        ZipUtils.zipEntries(MainApplication.pageCache, new File(MainApplication.instance.getCacheDir(), "template_demo.zip"));

        Intent pick = new Intent().putExtra("sourcetype", 2);
        SelectNetSourceActivity picker = Robolectric.buildActivity(SelectNetSourceActivity.class, pick).setup().get();
        picker.adapter.take(node);
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertNotNull(result.getResultIntent().getStringExtra("name"));
        main.onActivityResult(8899, Activity.RESULT_OK, result.getResultIntent());
        assertTrue(main.adapter.getCount() > 0);
    }
}
