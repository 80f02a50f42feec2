// Stand-in for the HMS ads SDK's file helper (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package fileutils;

import java.io.File;

/**
 * Makes a directory with its parents; true when it exists afterwards.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean makeDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
