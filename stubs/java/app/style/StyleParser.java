// Stand-in for the HMS ads SDK's template style parser (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.style;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Parses template style values: dimensions such as "12dp", "10sp" or "8px" (a bare number is dp) and colours such as "#RRGGBB".
 */
public final class StyleParser {
    private StyleParser() {
    }

    public static int parseDimension(Context context, String value) {
        String v = value.trim().toLowerCase(java.util.Locale.US);
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        if (v.endsWith("dp")) {
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
            v = v.substring(0, v.length() - 2);
        }
        float number = Float.parseFloat(v.trim());
        return (int) TypedValue.applyDimension(unit, number, context.getResources().getDisplayMetrics());
    }

    public static int parseColor(String value) {
        return Color.parseColor(value.trim());
    }
}
