/*
 * Describes one selectable font entry and resolves font names to Typeface objects through a static
 * cache shared by all callers. The cache starts with the five built-in system typefaces.
 * getTypeface checks the cache first, then the app's ttf directory, then the bundled ttf assets,
 * and caches whatever it finds.
 */
package obdetia.font;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import app.core.MainApplication;

import java.io.File;
import java.util.HashMap;

public final class FontItem {

    /**
     * Also serves as the lookup key, so for file-based fonts it is the file name including its
     * .ttf suffix.
     */
    public String name = "";
    public Bitmap preview;
    public boolean userAdded = false;

    /**
     * Keys are the five built-in names below or font file names; values are Typeface objects.
     */
    public static HashMap typefaceCache; // font name, typeface

    static {
        typefaceCache = new HashMap();
        typefaceCache.put("Default", Typeface.DEFAULT);
        typefaceCache.put("Default_bold", Typeface.DEFAULT_BOLD);
        typefaceCache.put("Monospace", Typeface.MONOSPACE);
        typefaceCache.put("Sans_Serif", Typeface.SANS_SERIF);
        typefaceCache.put("Serif", Typeface.SERIF);
    }

    public static Typeface getTypeface(MainApplication app, String fontPath) {
        Typeface typeface = (Typeface) typefaceCache.get(fontPath);
        if (typeface == null) {
            // On every cache miss the file-name map is rebuilt. listFiles returns null when the
            // directory is missing or unreadable, and the null check lets the lookup fall through
            // to the assets.
            final File[] files = new File(MainApplication.getTtfDir()).listFiles();
            final HashMap fontPathFileMap = new HashMap();
            if (files != null) {
                for (final File file : files) {
                    fontPathFileMap.put(file.getName(), file);
                }
            }
            final File file = (File) fontPathFileMap.get(fontPath);
            if (file != null) {
                typeface = Typeface.createFromFile(file);
            } else {
                try {
                    // A blank name skips the asset lookup. Any asset loading exception is
                    // swallowed, leaving typeface null.
                    if (!fontPath.trim().isEmpty()) {
                        typeface = Typeface.createFromAsset(app.getAssets(), "ttf/" + fontPath); // name 需要带上后缀
                    }
                } catch (final Exception e) {
                }
            }
            // Failed lookups are not cached, so an unknown name is searched again on every call
            // and yields Typeface.DEFAULT. For example, "my.ttf" found in the ttf directory is
            // loaded once and cached under "my.ttf".
            if (typeface == null) {
                return Typeface.DEFAULT;
            } else {
                typefaceCache.put(fontPath, typeface);
            }
        }
        return typeface;
    }

}
