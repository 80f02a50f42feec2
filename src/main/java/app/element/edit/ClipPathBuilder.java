package app.element.edit;

import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import java.util.List;

/**
 * Shape 5, the custom clip: a path through the user's points. Each list is one outline, drawn on
 * a canvas of originX x originY; the path is rescaled to the size asked for. With closed set
 * every outline is closed back to its first point.
 */
public final class ClipPathBuilder extends ClipPathGenerator {
    public final List<List<Point>> points;
    public final int originX;
    public final int originY;
    public final boolean closed;

    public ClipPathBuilder(List<List<Point>> points, int originX, int originY, boolean closed) {
        this.points = points;
        this.originX = originX;
        this.originY = originY;
        this.closed = closed;
    }

    /**
     * The outlines scaled from the origin canvas to width x height (a point at 540 of a 1080 canvas
     * lands at 360 of 720), then moved like the other shapes.
     */
    public Path buildPath(int width, int height) {
        Path path = new Path();
        addOutlines(path, width, height);
        return path;
    }

    @Override
    public Path generatePath(Path path, View view, int width, int height) {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        addOutlines(path, width, height);
        return path;
    }

    private void addOutlines(Path path, int width, int height) {
        // An unset origin size (0) keeps the points as they are.
        float ratioX = originX > 0 ? (float) width / originX : 1f;
        float ratioY = originY > 0 ? (float) height / originY : 1f;
        float offsetX = (right - 1f) * width / 2f;
        float offsetY = (bottom - 1f) * height / 2f;
        for (List<Point> outline : points) {
            boolean first = true;
            for (Point point : outline) {
                float[] p = mapPoint(Math.round(point.x * ratioX), Math.round(point.y * ratioY), width, height);
                if (first) {
                    path.moveTo(p[0] - offsetX, p[1] - offsetY);
                    first = false;
                } else {
                    path.lineTo(p[0] - offsetX, p[1] - offsetY);
                }
            }
            if (closed && !first) {
                path.close();
            }
        }
    }
}
