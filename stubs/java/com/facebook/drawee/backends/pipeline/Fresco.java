// Stand-in for Fresco's entry class (com.facebook.fresco:fresco), which no registry here serves:
// initialize sets up the image pipeline and the image loader that Drawee controllers are built from.
// The app holds the rest of its shrunk copy of Fresco in its own packages (app.drawee, app.controller,
// app.animated, ...), so this stand-in names those.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

import app.drawee.ConfigHolder;
import app.drawee.ControllerFactory;
import app.drawee.DraweeImageLoader;

public class Fresco {

    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImagePipeline pipeline = new ImagePipeline(appContext);
        ConfigHolder.imageLoader = new DraweeImageLoader(appContext, new ControllerFactory(), pipeline);
    }
}
