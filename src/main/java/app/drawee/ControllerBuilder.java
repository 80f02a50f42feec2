/*
 * Fixed inputs come from the constructor, while request, listener, caller context and autoPlay
 * stay mutable until build. Each build call reads the current field values, so one builder can
 * produce several controllers with different settings.
 */
package app.drawee;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.controller.ControllerListener;
import app.controller.ImageController;

/**
 * Builds an image controller for one request. The bound listeners (if any) are told before the
 * builder's own listener; the default caller context serves when none is set.
 */
public final class ControllerBuilder {
    public final Context context;
    public final ControllerFactory controllerFactory;
    public final ImagePipeline imagePipeline;
    @Nullable
    public final Set<ControllerListener> boundListeners;
    @Nullable
    public final Object defaultCallerContext;

    @Nullable
    public Object callerContext;
    @Nullable
    public ImageRequest imageRequest;
    @Nullable
    public ControllerListener controllerListener;
    public boolean autoPlay = false;

    public ControllerBuilder(Context context, ControllerFactory controllerFactory, ImagePipeline imagePipeline, @Nullable Set<ControllerListener> boundListeners, @Nullable Object defaultCallerContext) {
        this.context = context;
        this.controllerFactory = controllerFactory;
        this.imagePipeline = imagePipeline;
        this.boundListeners = boundListeners;
        this.defaultCallerContext = defaultCallerContext;
    }

    public ImageController build() {
        // A new list is made on every build, so listeners added to a later build do not reach a
        // controller already built. The bound listeners keep the iteration order of their Set.
        List<ControllerListener> listeners = new ArrayList<>();
        if (boundListeners != null) {
            listeners.addAll(boundListeners);
        }
        if (controllerListener != null) {
            listeners.add(controllerListener);
        }
        // A null imageRequest is passed on as it is, and that controller then loads nothing when
        // attached.
        return controllerFactory.newController(imagePipeline, imageRequest, listeners, autoPlay, callerContext != null ? callerContext : defaultCallerContext);
    }
}
