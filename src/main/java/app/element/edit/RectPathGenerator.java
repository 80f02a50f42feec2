package app.element.edit;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Shape 2, the ellipse: the oval inscribed in the view's rectangle, moved and scaled like the
 * circle.
 */
public final class RectPathGenerator extends ClipPathGenerator {
    @Override
    public Path generatePath(Path path, View view, int width, int height) {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        // 200 by 100 with scale 1 gives the oval in (0, 0, 200, 100).
        float centerX = width / 2f + left;
        float centerY = height / 2f + top;
        float radiusX = width / 2f * right;
        float radiusY = height / 2f * bottom;
        path.addOval(new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY), Path.Direction.CW);
        return path;
    }
}
