package app.controller;

import android.graphics.drawable.Animatable;

import androidx.annotation.Nullable;

/**
 * Told by an image controller when its image has been loaded: the id of the load, what it knows
 * about the image (an ImageInfo) and, for an animated image, its animation (else null).
 */
public interface ControllerListener {
    void onImageLoaded(String id, @Nullable Object imageInfo, @Nullable Animatable animatable);
}
