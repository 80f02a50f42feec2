// Stand-in for the HMS ads SDK's view-info helper (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package views;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes where a view is shown: its position on screen, size and visibility, as JSON.
 */
public final class ViewInfoUtil {
    private ViewInfoUtil() {
    }

    public static String getViewInfo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        JSONObject info = new JSONObject();
        try {
            info.put("x", location[0]);
            info.put("y", location[1]);
            info.put("width", view.getWidth());
            info.put("height", view.getHeight());
            info.put("visible", view.isShown());
        } catch (JSONException e) {
            return null;
        }
        return info.toString();
    }
}
