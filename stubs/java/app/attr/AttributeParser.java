// Stand-in for the HMS ads SDK's template attribute parser (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.attr;

import android.content.Context;
import android.view.Gravity;

import java.util.Locale;

import app.style.StyleParser;

/**
 * Parses template attribute values: dimensions, gravity names joined by "|", and view ids from a seed.
 */
public final class AttributeParser {
    public static int flag;

    private AttributeParser() {
    }

    public static int parseDimension(Context context, String value) {
        return StyleParser.parseDimension(context, value);
    }

    public static int parseGravity(String value) {
        int gravity = 0;
        for (String part : value.toLowerCase(Locale.US).split("\\|")) {
            switch (part.trim()) {
                case "left": gravity |= Gravity.LEFT; break;
                case "right": gravity |= Gravity.RIGHT; break;
                case "top": gravity |= Gravity.TOP; break;
                case "bottom": gravity |= Gravity.BOTTOM; break;
                case "start": gravity |= Gravity.START; break;
                case "end": gravity |= Gravity.END; break;
                case "center": gravity |= Gravity.CENTER; break;
                case "center_vertical": gravity |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": gravity |= Gravity.CENTER_HORIZONTAL; break;
                default: break;
            }
        }
        return gravity;
    }

    /**
     * A positive view id below the resource-id range, the same for the same seed.
     */
    public static int generateViewId(int seed) {
        return (seed & 0x00FFFFFF) | 1;
    }
}
