// Stand-in for an HMS ads SDK internal (a view-background holder) that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

/**
 * Sets a view's background from a value "normalColor" or "normalColor|pressedColor", keeping the drawables it made.
 */
public class HmsVersionUtil {
    public final View view;
    public Drawable normal;
    public Drawable pressed;

    public HmsVersionUtil(View view) {
        this.view = view;
    }

    /**
     * Returns false, changing nothing, when the value is empty or not colours.
     */
    public boolean applyValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String[] parts = value.split("\\|");
        try {
            normal = new ColorDrawable(Color.parseColor(parts[0].trim()));
            pressed = parts.length > 1 ? new ColorDrawable(Color.parseColor(parts[1].trim())) : null;
        } catch (IllegalArgumentException e) {
            normal = null;
            pressed = null;
            return false;
        }
        if (pressed == null) {
            view.setBackground(normal);
        } else {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[0], normal);
            view.setBackground(states);
        }
        return true;
    }

    /**
     * Recycles the bitmap of a bitmap drawable; other drawables hold nothing to free.
     */
    public void release(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
