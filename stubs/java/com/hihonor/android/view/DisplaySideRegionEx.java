// Stand-in for com.hihonor.android.view.DisplaySideRegionEx (Honor device framework; not served by any registry here, and no Honor device here); only the members the tree's SDK copies call.
package com.hihonor.android.view;

import android.graphics.Rect;

/**
 * The side region of a curved display: its safe insets.
 */
public class DisplaySideRegionEx {
    private final Rect safeInsets;

    public DisplaySideRegionEx(Rect safeInsets) {
        this.safeInsets = safeInsets;
    }

    public Rect getSafeInsets() {
        return safeInsets;
    }
}
