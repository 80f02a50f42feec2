// Stand-in for com.hihonor.android.fsm.HwFoldScreenManagerEx (Honor device framework; not served by any registry here, and no Honor device here); only the members the tree's SDK copies call.
package com.hihonor.android.fsm;

/**
 * The fold state of the screen. This host is no foldable device, so its mode is unknown (0).
 */
public final class HwFoldScreenManagerEx {
    public static final int DISPLAY_MODE_UNKNOWN = 0;

    private HwFoldScreenManagerEx() {
    }

    public static int getDisplayMode() {
        return DISPLAY_MODE_UNKNOWN;
    }
}
