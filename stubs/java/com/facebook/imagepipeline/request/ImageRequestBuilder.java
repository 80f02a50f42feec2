// Stand-in for Fresco's ImageRequestBuilder (com.facebook.fresco:imagepipeline), which no registry here
// serves. The app (built against a shrunk copy of Fresco) sets its fields and builds under the shrunk
// names: a = the source Uri, d = the rotation option, a() = build.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import app.request.ScaleTypeHolder;

public class ImageRequestBuilder {

    /** The Uri of the image to load. */
    public Uri a;

    /** How the decoded image is turned; null leaves it as decoded. */
    public ScaleTypeHolder d;

    /** Builds the request (build). */
    public ImageRequest a() {
        if (a == null) {
            throw new IllegalStateException("Source must be set!");
        }
        return new ImageRequest(a, d);
    }
}
