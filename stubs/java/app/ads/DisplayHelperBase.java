// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The device-maker specific display calls (fold state, notch side region, system properties).
 */
public abstract class DisplayHelperBase {
    public abstract int getDisplayMode();

    public abstract int getHwFlags2(ApplicationInfo applicationInfo);

    public abstract Rect getSafeInsets(WindowInsets insets);

    public abstract String getSystemPropertiesClassName();

    public abstract void setDisplaySideMode2(WindowManager.LayoutParams params);
}
