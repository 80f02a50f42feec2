// Stand-in for the HMS ads SDK's native-library extractor (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package fileutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds the native libraries of an archive ("lib/ABI/NAME.so") and writes them out.
 */
public final class ZipExtractUtils {
    public static final Pattern NAME_PATTERN = Pattern.compile("^lib/([^/]+)/([^/]+\\.so)$");

    private ZipExtractUtils() {
    }

    /**
     * Groups the archive's native libraries by their directory ("lib/ABI"); returns how many there are, or -1 when an
     * entry name climbs out of its directory ("..").
     */
    public static int collectEntries(Enumeration<? extends ZipEntry> entries, HashMap<String, Set<ZipEntryInfo>> byPath) {
        int count = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (name.contains("..")) {
                return -1;
            }
            Matcher m = NAME_PATTERN.matcher(name);
            if (!m.matches()) {
                continue;
            }
            ZipEntryInfo info = new ZipEntryInfo(entry, "lib" + File.separator + m.group(1), m.group(2));
            Set<ZipEntryInfo> set = byPath.get(info.path);
            if (set == null) {
                set = new HashSet<>();
                byPath.put(info.path, set);
            }
            set.add(info);
            count++;
        }
        return count;
    }

    /**
     * Writes the entry into dir under its name; 0 when done, -1 when it could not be written.
     */
    public static int extractEntry(ZipFile zip, ZipEntryInfo info, String dir) {
        try (InputStream in = zip.getInputStream(info.entry);
             OutputStream out = new FileOutputStream(new File(dir, info.name))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * A native library entry: the entry, its directory and its file name.
     */
    public static class ZipEntryInfo {
        public final ZipEntry entry;
        public final String path;
        public final String name;

        public ZipEntryInfo(ZipEntry entry, String path, String name) {
            this.entry = entry;
            this.path = path;
            this.name = name;
        }
    }
}
