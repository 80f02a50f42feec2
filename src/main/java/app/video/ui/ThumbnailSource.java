/*
 * Supplies an item's index, thumbnail bitmap, file name and timestamp.
 */
package app.video.ui;

import android.graphics.Bitmap;

public interface ThumbnailSource {
    int getIndex();
    Bitmap getThumbnail();
    String getFileName();
    long getTimestamp();
}
