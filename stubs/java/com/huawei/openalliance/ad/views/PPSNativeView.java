// Stand-in for the HMS ads SDK's native ad view com.huawei.openalliance.ad.views.PPSNativeView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The view a native ad is shown in. It keeps the views the UI engine registers for clicks (with their click type),
 * the view the feedback was asked from, and the last ad event the engine told it.
 */
public class PPSNativeView extends RelativeLayout {
    public final Map<View, Integer> clickViews = new HashMap<>();
    public View feedbackAnchor;
    public int lastEvent;

    public PPSNativeView(Context context) {
        super(context);
    }

    /** Registers view as a click area of the given type. */
    public void l(View view, int type) {
        clickViews.put(view, type);
    }

    /** Shows the feedback for the ad, anchored at view. */
    public void showFeedback(View view) {
        feedbackAnchor = view;
    }

    /** Tells the view of an ad event. */
    public void E(int event, boolean fromUser) {
        lastEvent = event;
    }

    /**
     * Told of the ad's impression (B), leaving the app (I), opening (V) and closing (Z).
     */
    public interface i_2 {
        void B();

        void I();

        void V();

        void Z();
    }

    /**
     * Told of a click on the ad.
     */
    public interface f_2 {
        void a();
    }
}
