/*
 * Reads video metadata and frames with MediaMetadataRetriever and shrinks bitmaps to a pixel
 * budget. getVideoFrame opens a retriever, extractFrame grabs the frame at a time in milliseconds,
 * and scaleBitmapToArea shrinks it to about maxArea pixels while keeping the aspect ratio, then
 * recycles the original. Each method that creates a retriever releases it in a finally block.
 * getVideoDuration and getVideoSize return 0 or the given defaults on any failure.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

public final class VideoThumbnails {
    /**
     * Stretches the whole source onto a new width x height bitmap of the same config, without
     * keeping the aspect ratio. With recycle set, the source must not be used afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
        Canvas canvas = new Canvas();
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        canvas.setBitmap(scaledBitmap);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, width, height), null);
        if (recycle) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    public static int getVideoDuration(Context context, Uri uri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                // extractMetadata returns null for a missing key, and parseInt then throws, which
                // the catch turns into 0.
                int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                return duration;
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap scaleBitmapToArea(int maxArea, Bitmap bitmap, boolean recycle) {
        Bitmap resultBitmap;
        // Divides both sides by the square root of the area ratio. For example, 2000x1000 with
        // maxArea 500000 gives ratio 2 and a 1000x500 result. Truncation only makes it smaller.
        if (bitmap.getHeight() * bitmap.getWidth() > maxArea) {
            double ratio = Math.sqrt(((float) (bitmap.getWidth() * bitmap.getHeight())) / maxArea);
            int width = (int) (bitmap.getWidth() / ratio);
            int height = (int) (bitmap.getHeight() / ratio);
            // Passes false because the source is recycled once below, whichever branch ran.
            resultBitmap = scaleBitmap(bitmap, width, height, false);
        } else {
            // A bitmap already within budget is copied as a mutable ARGB_8888 bitmap, so the
            // original can be recycled while the result stays valid.
            resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return resultBitmap;
    }

    public static int[] getVideoSize(Context context, Uri uri, int defaultWidth, int defaultHeight) {
        int width, height;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // A rotation of 90, 270 or -90 degrees swaps the sides to match the displayed
                // orientation, e.g. 1920x1080 at 90 becomes 1080x1920.
                if (Math.abs(rotation % 180) == 90) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                return new int[]{width, height};
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            return new int[]{defaultWidth, defaultHeight};
        }
    }

    /**
     * Unlike the metadata methods, failures from setDataSource or frame extraction reach the
     * caller instead of becoming a default.
     */
    public static Bitmap getVideoFrame(Context context, Uri uri, int timeMs, int maxArea, boolean nearestKeyFrame) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            Bitmap frame = extractFrame(retriever, timeMs, maxArea, nearestKeyFrame);
            return frame;
        } finally {
            retriever.release();
        }
    }

    public static Bitmap extractFrame(MediaMetadataRetriever retriever, int timeMs, int maxArea, boolean nearestKeyFrame) {
        int option = nearestKeyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST;
        // getFrameAtTime takes microseconds, hence the factor 1000. Closest-sync returns the
        // nearest key frame instead of the exact frame.
        Bitmap frame = retriever.getFrameAtTime(timeMs * 1000L, option);
        // No frame at that time gives null, which is returned unscaled.
        if (frame == null) {
            return null;
        }
        return scaleBitmapToArea(maxArea, frame, true);
    }
}
