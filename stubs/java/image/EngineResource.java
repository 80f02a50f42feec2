// Stand-in for Fresco's EncodedImage (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package image;

import android.graphics.BitmapFactory;

/**
 * Encoded image bytes; width, height and EXIF orientation are read from them on first need (-1 when unreadable).
 */
public class EngineResource {
    public final byte[] bytes;
    public int width = -1;
    public int height = -1;
    public int orientation;

    public EngineResource(byte[] bytes) {
        this.bytes = bytes;
    }

    public void ensureDimensions() {
        if (width >= 0 || bytes == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        width = options.outWidth;
        height = options.outHeight;
        try {
            android.media.ExifInterface exif = new android.media.ExifInterface(new java.io.ByteArrayInputStream(bytes));
            switch (exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL)) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90: orientation = 90; break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180: orientation = 180; break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270: orientation = 270; break;
                default: orientation = 0; break;
            }
        } catch (java.io.IOException | RuntimeException e) {
            orientation = 0;
        }
    }
}
