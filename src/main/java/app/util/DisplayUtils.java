package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen measures that the screens and dialogs share: dp to pixels, the dialog width as a share
 * of the screen width, landscape and tablet tests, tall ("full screen") displays and the screen
 * ratio.
 */
public class DisplayUtils {

    /**
     * The scaled density used for text sizes, read once by its user and kept here.
     */
    public static Float scaledDensity;

    /**
     * dp to pixels, rounded: 150 dp at density 2.0 gives 300.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The width of a dialog as a share of the screen width: 0.8 in portrait (864 px of a 1080 px
     * wide screen), 0.5 in landscape, where the screen is wide.
     */
    public static float getDialogWidthRatio(Context context) {
        return isLandscape(context) ? 0.5f : 0.8f;
    }

    /**
     * True while the screen is wider than it is high.
     */
    public static boolean isLandscape(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics.widthPixels != metrics.heightPixels) {
            return metrics.widthPixels > metrics.heightPixels;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True on a large or extra-large screen (a tablet).
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True on a tall display of 18:9 or more (long side over short side of the whole display at
     * least 1.97).
     */
    public static boolean isFullScreenDevice(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        float longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    /**
     * The screen width divided by its height, e.g. 0.5625 for a 1080x1920 portrait screen.
     */
    public static float getScreenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (float) metrics.widthPixels / metrics.heightPixels;
    }
}
