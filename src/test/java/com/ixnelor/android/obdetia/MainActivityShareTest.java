package com.ixnelor.android.obdetia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

/**
 * A project shared from the main screen (the archive SendFilesActivity zips from pageCache) is
 * taken back by the archive import.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityShareTest {

    @Before
    public void freshStorage() {
        // the storage folders and the library are resolved once per process; each test has its
        // own files dir
        MainApplication.baseDir = null;
        VideoLibrary.videosByName = null;
        MainApplication.getObdetiaDir();
    }

    @Test
    public void sharedArchiveImportsAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        // the cover files the editor writes when it saves a project
        new File(project.getSizePath()).createNewFile();
        new File(project.getBufferPath()).createNewFile();
        main.showFolder(VideoLibrary.getRootFolder());
        main.adapter.setItemSelected(project, true);

        main.findViewById(R.id.shareitemview).performClick();
        assertNotNull(MainApplication.pageCache);
        File archive = new File(MainApplication.getObdetiaDir(), "shared.zip");
        ZipUtils.zipEntries(MainApplication.pageCache, archive);

        assertTrue(ZipUtils.hasMarkerEntry(archive));
        assertNotNull(VideoLibrary.importArchive(archive));
    }
}
