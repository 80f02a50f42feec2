package app.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * The alpha and colour filter set on a drawable, kept so they can be set again on it (after its
 * frames were replaced) or on another drawable.
 */
public final class MediaStateListener {
    public int alpha = -1;
    public ColorFilter colorFilter;
    public boolean colorFilterSet = false;

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        this.colorFilterSet = true;
    }

    /** Sets on the drawable only what was set here. */
    public void applyTo(Drawable drawable) {
        if (alpha != -1) {
            drawable.setAlpha(alpha);
        }
        if (colorFilterSet) {
            drawable.setColorFilter(colorFilter);
        }
    }
}
