/*
 * Round-trips files through ZipUtils. zipEntries takes a map from top folder to a map of source
 * path to sub-folder and writes one archive. unzipFile must rebuild that layout under the target
 * and refuse any entry that would land outside it.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The share and import jobs pack projects with zipEntries and unpack them with unzipFile. */
public class ZipUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void packedFilesUnpackUnderTheirFolderAndSubfolder() throws Exception {
        File src = tmp.newFile("a.video");
        Files.write(src.toPath(), "<video/>".getBytes("UTF-8"));
        // Ordered maps keep the entry order fixed; here the one file goes under video/sub.
        Map<String, Map<String, String>> list = new LinkedHashMap<>();
        Map<String, String> inner = new LinkedHashMap<>();
        inner.put(src.getPath(), "sub");
        list.put("video", inner);
        File zip = new File(tmp.getRoot(), "out.zip");
        ZipUtils.zipEntries(list, zip);

        File target = tmp.newFolder("target");
        ZipUtils.unzipFile(zip, target);
        assertArrayEquals("<video/>".getBytes("UTF-8"),
                Files.readAllBytes(new File(target, "video/sub/a.video").toPath()));
    }

    @Test
    public void anEntryThatEscapesTheTargetAbortsTheUnzip() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // The leading ".." would resolve to the temporary root, one level above the target
            // folder.
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write(1);
            zos.closeEntry();
        }
        File target = tmp.newFolder("t2");
        try {
            ZipUtils.unzipFile(zip, target);
            fail("escaping entry accepted");
        } catch (Exception expected) {
            // Whatever exception is thrown, nothing may have been written beside the target.
            assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
        }
        // Aborting must leave the target folder itself in place.
        assertTrue(target.isDirectory());
    }
}
