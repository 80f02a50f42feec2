package androidx.core.view.accessibility;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

/**
 * The app's own helper that a code shrinker placed in this library package (not part of
 * AndroidX): the API 29 thumbnail call, kept apart so older devices never load it.
 */
public final class ThumbnailHelper {

    /** The platform thumbnail of the media at uri, fitted within size. */
    public static Bitmap loadThumbnail(ContentResolver resolver, Uri uri, Size size) throws IOException {
        return resolver.loadThumbnail(uri, size, null);
    }
}
