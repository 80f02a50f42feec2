package com.ixnelor.android.obdetia.element;

import app.animated.AnimatedDrawable;

/**
 * Reports each played loop of an animation shown through Drawee to the view's gifListener, as a
 * GIF drawable reports its loops.
 */
public final class FrameAnimationListener implements AnimatedDrawable.AnimationListener {
    public final ImageElementView view;

    public FrameAnimationListener(ImageElementView view) {
        this.view = view;
    }

    @Override
    public void onLoopCompleted(int loopNumber) {
        if (view.gifListener != null) {
            view.gifListener.onAnimationCompleted(loopNumber);
        }
    }
}
