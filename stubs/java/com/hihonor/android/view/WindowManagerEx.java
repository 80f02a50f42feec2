// Stand-in for com.hihonor.android.view.WindowManagerEx (Honor device framework; not served by any registry here, and no Honor device here); only the members the tree's SDK copies call.
package com.hihonor.android.view;

import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The maker's window extras.
 */
public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    /**
     * The maker's layout extras of a window.
     */
    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams params;
        private int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        /**
         * The side region of the display; this host's display has no curved sides, so there is none (null).
         */
        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }

        public void setDisplaySideMode(int mode) {
            this.displaySideMode = mode;
        }
    }
}
