/*
 * Turns a builder's collected settings into a new ImageController on each call and keeps no state
 * of its own.
 */
package app.drawee;

import androidx.annotation.Nullable;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.List;

import app.controller.ControllerListener;
import app.controller.ImageController;

/**
 * Makes the controllers that the builders of the image loader build.
 */
public final class ControllerFactory {
    /**
     * Every argument is passed through unchanged, including the listener list.
     */
    public ImageController newController(ImagePipeline pipeline, @Nullable ImageRequest request, List<ControllerListener> listeners, boolean autoPlay, @Nullable Object callerContext) {
        return new ImageController(pipeline, request, listeners, autoPlay, callerContext);
    }
}
