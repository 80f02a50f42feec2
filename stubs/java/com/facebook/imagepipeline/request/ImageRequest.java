// Stand-in for Fresco's ImageRequest (com.facebook.fresco:imagepipeline), which no registry here serves:
// what to load (the source Uri) and how (its rotation option).
package com.facebook.imagepipeline.request;

import android.net.Uri;

import app.request.ScaleTypeHolder;

public class ImageRequest {

    private final Uri sourceUri;
    private final ScaleTypeHolder rotation;

    ImageRequest(Uri sourceUri, ScaleTypeHolder rotation) {
        this.sourceUri = sourceUri;
        this.rotation = rotation;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public ScaleTypeHolder getRotation() {
        return rotation;
    }
}
