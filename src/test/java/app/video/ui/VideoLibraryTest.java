/*
 * Exercises the static VideoLibrary against real files: it creates a project, saves it, reads it
 * back with loadProject, and imports zip archives. Each test calls ensureLoaded(true) first. The
 * import tests compare videosByName before and after to see what was registered. Archives are
 * written by hand into a JUnit temporary folder, and the marker entry comes first in the archive
 * that is expected to import.
 */
package app.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.WebLinkElement;
import app.element.edit.TextElement;

/** The project library: new projects, their XML save and load, and the archive import. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards, so the zip
     * files of different tests never collide.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aCreatedProjectSavesAndLoadsBackWithItsElementsAndActions() {
        VideoLibrary.ensureLoaded(true);
        // Created with an empty name and a 16:9 ratio; both ratio parts are checked again after
        // the reload.
        VideoProject vp = VideoLibrary.createVideo("", new int[]{16, 9});
        TextElement text = new TextElement(vp);
        text.text = "t1";
        text.text2 = "hello";
        // findElement("t1") finds this element after loading by its text field, and the web link's
        // resourceKey points at that same value.
        vp.insertElement(text);
        WebLinkElement web = new WebLinkElement(vp);
        web.uuid = "a1";
        web.url = "example.org";
        web.resourceKey = "t1";
        // Actions go under actionManager rather than through insertElement, and after loading they
        // are found by uuid with findActionById.
        vp.actionManager.addChild(web);
        vp.save();

        // loadProject parses the saved file into a separate object, while the last assertion
        // checks that the library still maps the file name to the original vp.
        VideoProject back = VideoProject.loadProject(new File(vp.getProjectPath()));
        assertEquals(16, back.getRatioWidth());
        assertEquals(9, back.getRatioHeight());
        assertEquals("hello", ((TextElement) back.findElement("t1")).text2);
        WebLinkElement webBack = (WebLinkElement) back.findActionById("a1");
        assertEquals("example.org", webBack.url);
        assertEquals("t1", webBack.resourceKey);
        assertSame(vp, VideoLibrary.getVideo(vp.fileName));
    }

    @Test
    public void anImportedArchiveIsRenumberedAndRegistered() throws Exception {
        VideoLibrary.ensureLoaded(true);
        VideoProject source = VideoLibrary.createVideo("", new int[]{4, 3});
        // A copy of the keys taken before the import, so the new name can be found afterwards as
        // the difference.
        Set<String> before = new HashSet<>(VideoLibrary.videosByName.keySet());
        File zip = tmp.newFile("share.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // An empty entry whose name is the marker; the test below shows that an archive
            // without it is refused.
            zos.putNextEntry(new ZipEntry("xiaohaodshpdzip"));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("video/a.video"));
            // The project's saved bytes go under a video folder entry named a.video; the imported
            // project is registered under a name ending in -001.video, not a.video.
            zos.write(Files.readAllBytes(new File(source.getProjectPath()).toPath()));
            zos.closeEntry();
        }

        // The archive has no subfolder, and the directory returned is the root folder itself.
        VideoDirectory dir = VideoLibrary.importArchive(zip);

        assertSame(VideoLibrary.getRootFolder(), dir);
        Set<String> added = new HashSet<>(VideoLibrary.videosByName.keySet());
        added.removeAll(before);
        assertEquals(1, added.size());
        String name = added.iterator().next();
        assertTrue(name, name.endsWith("-001.video"));
        VideoProject imported = VideoLibrary.getVideo(name);
        assertNotNull(imported);
        assertEquals(4, imported.getRatioWidth());
        assertTrue(new File(imported.getProjectPath()).isFile());
    }

    @Test
    public void anArchiveWithoutTheMarkerIsRefused() throws Exception {
        VideoLibrary.ensureLoaded(true);
        File zip = tmp.newFile("other.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("video/a.video"));
            zos.write("<video/>".getBytes("UTF-8"));
            zos.closeEntry();
        }
        // Counted before the attempt so the catch block can check that a refused import registered
        // nothing.
        int count = VideoLibrary.videosByName.size();
        try {
            VideoLibrary.importArchive(zip);
            fail("archive without marker imported");
        } catch (Exception expected) {
            assertEquals(count, VideoLibrary.videosByName.size());
        }
    }
}
