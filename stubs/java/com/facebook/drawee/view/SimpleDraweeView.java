// Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco:fresco), which no registry here serves: an
// ImageView that shows what the DraweeController set on it loads (the image behind its request's Uri).
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {

    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the controller; null clears the image. */
    public void setController(DraweeController newController) {
        if (controller != null) {
            controller.onDetach();
        }
        controller = newController;
        setImageDrawable(null);
        if (controller != null) {
            controller.onAttach(this);
        }
    }

    public DraweeController getController() {
        return controller;
    }
}
