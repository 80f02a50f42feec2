// Stand-in for the HMS ads SDK's image loader (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from its url on a background thread and tells the callback the drawable, or that it failed.
 */
public final class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ImageLoader() {
    }

    public static void load(final String url, final ImageLoadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap == null) {
                    callback.onImageLoadFailed();
                } else {
                    callback.onImageLoaded(url, new BitmapDrawable(null, bitmap));
                }
            }
        });
    }
}
