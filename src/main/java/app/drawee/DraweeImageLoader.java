package app.drawee;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * What Drawee controllers are built from: the application context, the controller factory and
 * the image pipeline (set up by Fresco.initialize).
 */
public final class DraweeImageLoader {
    public final Context context;
    public final ControllerFactory controllerFactory;
    public final ImagePipeline imagePipeline;

    public DraweeImageLoader(Context context, ControllerFactory controllerFactory, ImagePipeline imagePipeline) {
        this.context = context;
        this.controllerFactory = controllerFactory;
        this.imagePipeline = imagePipeline;
    }
}
