package i3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import app.dialog.VideoThumbnails;

import java.io.InputStream;

/**
 * One MediaStore row of the media picker. kind: 0 image, 2 gif, 3 webp, 4 video. width and
 * height are already turned by the row's orientation; duration is in ms (videos only).
 */
public final class MediaItem {
    // Thumbnails are made to about this many pixels across unless the caller gives a size.
    public static final int THUMB_SIZE = 256;

    public final int kind;
    public final String name;
    public final Uri uri;
    public final long id;
    public final long size;
    public final int width;
    public final int height;
    public final int duration;
    public final Integer spin;
    public final long date;
    public volatile Bitmap thumbnail;
    public volatile boolean loaded = false;
    // The picker cell that shows this item now, if any.
    public volatile MediaViewHolder holder;

    public MediaItem(int kind, String name, Uri uri, long id, long size, int width, int height, int duration, Integer spin, long date) {
        this.kind = kind;
        this.name = name;
        this.uri = uri;
        this.id = id;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.spin = spin;
        this.date = date;
    }

    public boolean needsLoad() {
        return !loaded;
    }

    /**
     * Makes the thumbnail: a frame near the start for videos, a sampled decode turned by the row's
     * orientation for images. A failure leaves no thumbnail but counts as loaded.
     */
    public void load(Context context) {
        load(context, THUMB_SIZE);
    }

    public synchronized void load(Context context, int thumbSize) {
        if (loaded) {
            return;
        }
        try {
            if (kind == 4) {
                thumbnail = VideoThumbnails.getVideoFrame(context, uri, 0, thumbSize * thumbSize, true);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                int sample = 1;
                while (Math.max(width, height) / (sample * 2) >= thumbSize) {
                    sample *= 2;
                }
                options.inSampleSize = sample;
                InputStream in = context.getContentResolver().openInputStream(uri);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    if (in != null) in.close();
                }
                if (bitmap != null && spin != null && spin % 360 != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(spin);
                    Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (turned != bitmap) bitmap.recycle();
                    bitmap = turned;
                }
                thumbnail = bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loaded = true;
    }
}
