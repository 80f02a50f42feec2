// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.huawei.openalliance.ad.inter.data.k_2;

import util.ImageLoader;

/**
 * Stands for an ad image until it is loaded: the first draw starts loading the image's url, and once loaded
 * (ImageLoadListener2 sets drawable) the loaded drawable is drawn in its place.
 */
public class DrawableWrapper extends Drawable {
    public final k_2 content;
    public String sourceUrl;
    public boolean loading;
    public Drawable drawable;
    public final Drawable.Callback childCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public DrawableWrapper(k_2 content) {
        this.content = content;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        } else if (!loading && content != null && content.Z() != null) {
            loading = true;
            ImageLoader.load(content.Z(), new ImageLoadListener2(this));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
    }
}
