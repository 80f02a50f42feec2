package com.ixnelor.android.obdetia.element;

import task.ErrorCode;

/**
 * Passes 5 to ErrorCode. refreshFrame hands the listener one less than the value read from
 * view.gifDrawable.
 */
public final class GifFrameTask extends ErrorCode {
    public final ImageElementTask owner;

    public GifFrameTask(ImageElementTask owner) {
        super(5);
        this.owner = owner;
    }

    @Override
    public void refreshFrame() {
        ImageElementView view = owner.view;
        // Reads the listener once, so the null check and the call use the same object. Nothing
        // happens when it is null.
        pl.droidsonroids.gif.AnimationListener listener = view.gifListener;
        if (listener != null)
            listener.onAnimationCompleted(view.gifDrawable.a() - 1);
    }

    @Override
    public void onCancel() {

    }
}
