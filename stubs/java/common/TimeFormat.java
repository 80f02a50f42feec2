// Stand-in for the HMS ads SDK's drawable helper (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * Draws a drawable into a bitmap of its own size and wraps it as a background; tells whether a map is null or empty.
 */
public final class TimeFormat {
    private TimeFormat() {
    }

    public static BitmapDrawable createBackgroundDrawable(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
