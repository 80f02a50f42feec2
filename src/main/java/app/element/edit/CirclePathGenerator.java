/*
 * Builds a circular clip path centred on the view, offset by the inherited left and top values and
 * sized by the right and bottom factors.
 */
package app.element.edit;

import android.graphics.Path;
import android.view.View;

public final class CirclePathGenerator extends ClipPathGenerator {
    @Override
    public Path generatePath(Path path, View view, int width, int height) {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        // The halves use integer division before they are scaled. For width 200, height 100, left
        // 0, top 0 and both factors 1, the centre is (100, 50) and the radius is min(100, 50) =
        // 50.
        path.addCircle(width / 2 + left, height / 2 + top, Math.min(width / 2 * right, height / 2 * bottom), Path.Direction.CW);
        return path;
    }
}
