package blur;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory cache of blurred preview bitmaps, keyed by what they were made from; "clear
 * cache" in the settings empties it.
 */
public final class BlurCheckListener {
    public static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
}
