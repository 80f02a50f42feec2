/*
 * Static storage for paint options, kept as small text files under cacheDir with one value per
 * line. Colors are written with TimeFormat.colorToString and read back with Color.parseColor. Each
 * loader catches any failure (missing file, too few lines, bad number) and returns fixed defaults
 * instead. File names are appended to cacheDir with no separator, so cacheDir needs a trailing
 * slash, as the path from ensureCacheDir has.
 */
package app.paint.dialog;

import android.graphics.Color;

import app.core.MainApplication;
import app.dialog.FileUtils;
import app.util.TimeFormat;
import com.ixnelor.android.editor.paint.ShaderType;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

public final class PaintSettings {
    /** The directory path used to store the settings files of the paint module. */
    public static String cacheDir = MainApplication.getObdetiaDir();

    /**
     * Points the settings directory at a "paintset" subdirectory of the
     * application's cache, passes it to {@link FileUtils#clearDirectory} and
     * creates it.
     */
    public static void ensureCacheDir() {
        String path = MainApplication.instance.getCacheDir() + "/paintset/";
        cacheDir = path;
        FileUtils.clearDirectory(path, null, true);
        // mkdirs runs after the clear, so the directory exists for later writes.
        new SAFFile(cacheDir).mkdirs();
    }

    public static SAFFile getBrushFile() {
        return new SAFFile(cacheDir + "bijian.opt");
    }

    public static int getLineSize() {
        try {
            // A missing file yields the default "50", and content that is not an integer also ends
            // at 50.
            return Integer.valueOf(FileUtils.readFirstLineOrDefault(new SAFFile(cacheDir + "linesize.opt"), "50"));
        } catch (Exception unused) {
            return 50;
        }
    }

    public static void saveLineColor(int i) {
        FileUtils.writeText(new SAFFile(cacheDir + "linecolor.opt"), TimeFormat.colorToString(i));
    }

    public static SAFFile getColorFile() {
        return new SAFFile(cacheDir + "huabi.elepng");
    }

    public static SAFFile getBackgroundFile() {
        return new SAFFile(cacheDir + "huabanbg.opt");
    }

    public static int[] loadShaderSettings() {
        try {
            String[] readLinesFromFile = FileUtils.readLinesFromFile(new SAFFile(cacheDir + "shader.opt"), null);
            int[] iArr = new int[readLinesFromFile.length];
            if (readLinesFromFile.length <= 1) {
                throw new Exception();
            }
            iArr[0] = Integer.valueOf(readLinesFromFile[0]).intValue();
            iArr[1] = Integer.valueOf(readLinesFromFile[1]).intValue();
            for (int i = 2; i < readLinesFromFile.length; i++) {
                iArr[i] = Color.parseColor(readLinesFromFile[i]);
            }
            return iArr;
        } catch (Exception unused) {
            // Default: 0, the zuoyou shader type code, and two color ints.
            return new int[]{0, ShaderType.zuoyou.type(), -65536, -16776961};
        }
    }

    public static void saveColorSettings(int i, int i2, int i3, int i4, float f) {
        // Writes five lines in argument order, with the float last.
        FileUtils.writeLines(new SAFFile(cacheDir + "huabi.opt"), new String[]{String.valueOf(i), String.valueOf(i2), String.valueOf(i3), String.valueOf(i4), String.valueOf(f)});
    }

    public static int[] loadShadowSettings() {
        try {
            String[] readLinesFromFile = FileUtils.readLinesFromFile(new SAFFile(cacheDir + "shadow.opt"), null);
            // Expects an int, a color string and then three ints. Lines beyond the fifth are
            // ignored, and any missing or bad line returns the full default.
            return new int[]{Integer.valueOf(readLinesFromFile[0]).intValue(), Color.parseColor(readLinesFromFile[1]), Integer.valueOf(readLinesFromFile[2]).intValue(), Integer.valueOf(readLinesFromFile[3]).intValue(), Integer.valueOf(readLinesFromFile[4]).intValue()};
        } catch (Exception unused) {
            return new int[]{0, -16777216, 5, 5, 2};
        }
    }

    /**
     * Loads the board resolution (width, height); zero or unreadable values fall back to 1080.
     */
    public static int[] loadSizeSettings() {
        int width;
        int height;
        try {
            String[] readLinesFromFile = FileUtils.readLinesFromFile(new SAFFile(cacheDir + "huabanfenbianlv.opt"), null);
            // Any line count other than two falls back to 1080 x 1080.
            if (readLinesFromFile.length == 2) {
                width = Integer.valueOf(readLinesFromFile[0]);
                height = Integer.valueOf(readLinesFromFile[1]);
            } else {
                throw new Exception();
            }
        } catch (Exception ignored) {
            width = 1080;
            height = 1080;
        }
        // A zero from the file is replaced per dimension: lines "0" and "720" give {1080, 720}.
        if (width == 0) {
            width = 1080;
        }
        if (height == 0) {
            height = 1080;
        }
        return new int[]{width, height};
    }

    /**
     * Loads the two smoothing flags stored in "roundpinghua.opt".
     */
    public static boolean[] loadRoundSettings() {
        try {
            // Only the exact text "1" counts as true, so "true" or "0" reads as false. Any line
            // count other than two gives both true.
            String[] readLinesFromFile = FileUtils.readLinesFromFile(new SAFFile(cacheDir + "roundpinghua.opt"), new String[]{"1", "1"});
            if (readLinesFromFile.length == 2) {
                return new boolean[]{readLinesFromFile[0].equals("1"), readLinesFromFile[1].equals("1")};
            }
            return new boolean[]{true, true};
        } catch (Exception unused) {
            return new boolean[]{true, true};
        }
    }

    /**
     * Loads the three blur values stored in "mohu.opt".
     */
    public static int[] loadBlurSettings() {
        try {
            String[] readLinesFromFile = FileUtils.readLinesFromFile(new SAFFile(cacheDir + "mohu.opt"), null);
            // Exactly three integer lines are required; anything else returns {0, 1, 10}.
            if (readLinesFromFile.length == 3) {
                return new int[]{Integer.valueOf(readLinesFromFile[0]).intValue(), Integer.valueOf(readLinesFromFile[1]).intValue(), Integer.valueOf(readLinesFromFile[2]).intValue()};
            }
            throw new Exception();
        } catch (Exception unused) {
            return new int[]{0, 1, 10};
        }
    }
}
