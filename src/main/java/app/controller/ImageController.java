package app.controller;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.List;

import app.image.ImageInfo;

/**
 * Loads one request through the image pipeline when set on a Drawee view and shows the result
 * there. The listeners are told in order; with autoPlay an animated image then starts.
 */
public class ImageController implements DraweeController {
    public final ImagePipeline imagePipeline;
    @Nullable
    public final ImageRequest imageRequest;
    public final List<ControllerListener> listeners;
    public final boolean autoPlay;
    @Nullable
    public final Object callerContext;

    @Nullable
    public Drawable drawable;
    @Nullable
    public Animatable animatable;

    public ImageController(ImagePipeline imagePipeline, @Nullable ImageRequest imageRequest, List<ControllerListener> listeners, boolean autoPlay, @Nullable Object callerContext) {
        this.imagePipeline = imagePipeline;
        this.imageRequest = imageRequest;
        this.listeners = listeners;
        this.autoPlay = autoPlay;
        this.callerContext = callerContext;
    }

    /** Without a request nothing is loaded; an image that cannot be read or decoded shows nothing. */
    @Override
    public void onAttach(ImageView view) {
        if (imageRequest == null) {
            return;
        }
        try {
            drawable = imagePipeline.decode(imageRequest);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        view.setImageDrawable(drawable);
        animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
        ImageInfo info = new ImageInfo(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        String id = imageRequest.getSourceUri().toString();
        for (ControllerListener listener : listeners) {
            listener.onImageLoaded(id, info, animatable);
        }
        if (autoPlay && animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onDetach() {
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }

    @Override
    @Nullable
    public Animatable getAnimatable() {
        return animatable;
    }
}
