// Stand-in for Fresco's ImagePipeline (com.facebook.fresco:imagepipeline), whose native decoders no registry
// here serves: reads the bytes behind a request's Uri through the ContentResolver (file: and content: Uris)
// and decodes them: an animated WebP into an AnimatedDrawable over its frames (WebPImage), anything else
// with the platform's BitmapFactory into a BitmapDrawable (turned by the request's rotation option).
// The animated drawable and frame source are the app's own copies of Fresco's (app.animated, app.backend).
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.animated.webp.WebPImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.animated.AnimatedDrawable;
import app.backend.FrameSource;

public class ImagePipeline {

    private final Context context;

    public ImagePipeline(Context context) {
        this.context = context;
    }

    public Drawable decode(ImageRequest request) throws IOException {
        byte[] data;
        try (InputStream in = context.getContentResolver().openInputStream(request.getSourceUri())) {
            if (in == null) {
                throw new IOException("cannot open " + request.getSourceUri());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        if (WebPImage.isAnimated(data)) {
            return new AnimatedDrawable(new WebPFrameSource(WebPImage.createFromByteArray(data)));
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("cannot decode " + request.getSourceUri());
        }
        int degrees = request.getRotation() == null ? 0 : request.getRotation().degrees;
        if (degrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The frames of a decoded animated WebP, drawn scaled into the bounds. */
    private static final class WebPFrameSource implements FrameSource {

        private final WebPImage image;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Rect bounds = new Rect();

        WebPFrameSource(WebPImage image) {
            this.image = image;
        }

        @Override
        public int getFrameTotal() {
            return image.getFrameCount();
        }

        @Override
        public int getFrameDuration(int index) {
            return image.getFrameDurations()[index];
        }

        @Override
        public int getFrameCount() {
            return image.getLoopCount();
        }

        @Override
        public int getIntrinsicWidth() {
            return image.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return image.getHeight();
        }

        @Override
        public void drawFrame(Canvas canvas, int index) {
            canvas.drawBitmap(image.getFrameBitmap(index), null, bounds, paint);
        }

        @Override
        public void setBounds(Rect newBounds) {
            bounds.set(newBounds);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }
}
