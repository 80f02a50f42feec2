// Stand-in for Fresco's DraweeController (com.facebook.fresco:drawee), which no registry here serves: what
// a SimpleDraweeView shows is up to the controller set on it.
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

public interface DraweeController {

    /** The controller was set on this view: it loads its image and shows it there. */
    void onAttach(ImageView view);

    /** The controller was taken off its view: it stops what it plays. */
    void onDetach();

    /** The animation shown, or null for a still image or while nothing is loaded. */
    Animatable getAnimatable();
}
