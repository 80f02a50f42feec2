/*
 * Freehand brush that builds an android Path from drawEffect points and mirrors each step in a
 * list of PathSegment records. State 0 opens an empty path, and state 2 adds smoothed quadratic
 * segments once the point has moved at least 4 units. State 1 ends the stroke with a straight line
 * and paints the path onto the given canvases. The records let createEffectBitmap redraw the
 * stroke at the tool's scale, while hitTest and drawTo paint the unscaled path with the plain
 * paint.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixnelor.android.editor.paint.ViewPaint;

import java.util.ArrayList;

public class PathBrushTool extends BasePaintTool {
    public ArrayList<PathSegment> segments = null;
    public Path path;
    public float lastX2;
    public float lastY2;
    public boolean closed = false;
    public boolean drawing = false;

    /**
     * Type 0 is moveTo, 1 is lineTo and 2 is quadTo; x2 and y2 are used only by type 2.
     */
    public final class PathSegment {
        public int type;
        public float x1;
        public float y1;
        public float x2;
        public float y2;

        public PathSegment(int t, float a, float b, float c, float d){
            type = t;
            x1 = a;
            y1 = b;
            x2 = c;
            y2 = d;
        }
    }

    public PathBrushTool(){
    }

    public PathBrushTool(boolean closed){
        this.closed = closed;
    }

    /**
     * No buffer files are written: drawTo repaints from path instead of reading saved bitmaps.
     */
    @Override
    public void save(Bitmap bitmap, Bitmap bitmap2) {

    }

    @Override
    public final void drawEffect(Bitmap bitmapSrc, Bitmap thumb, ViewPaint view, int state, float x, float y, Canvas... canvases) {
        super.drawEffect(bitmapSrc, thumb, view, state, x, y, canvases);

        if(state == 0){
            path = new Path();
            segments = new ArrayList<>();
            lastX2 = x;
            lastY2 = y;

            view.invalidate();

            // The stroke paint copied in state 0 drops any path effect.
            strokePaint.setPathEffect(null);
        }
        else if(state == 2){
            // Skipped while the point still equals the start point and state 0 has left pendingX
            // set.
            if(pendingX == null || (startX != x || startY != y)){
                if(path == null){
                    path = new Path();
                    segments = new ArrayList<>();
                    lastX2 = x;
                    lastY2 = y;
                }
                else {
                    // On the first real movement after state 0, the path is restarted at the
                    // current point and pendingX is cleared, so this runs once per stroke.
                    if(pendingX != null) {
                        path.reset();
                        segments.clear();
                        path.moveTo(x, y);
                        segments.add(new PathSegment(0, x, y, 0, 0));
                        pendingX = null;
                    }

                    float dx = Math.abs(x - lastX2);
                    float dy = Math.abs(y - lastY2);
                    // From a last point of (10,10), the point (13,12) is ignored, while (15,10)
                    // adds a curve with control point (10,10) ending at the midpoint (12.5,10).
                    if (dx >= 4 || dy >= 4) {
                        if(path != null) {
                            path.quadTo(lastX2, lastY2, (x + lastX2) / 2, (y + lastY2) / 2);
                            segments.add(new PathSegment(2, lastX2, lastY2, (x + lastX2) / 2, (y + lastY2) / 2));

                            // With a fully transparent paint, the path is painted at every step,
                            // not only at state 1.
                            if(isTransparent())
                                hitTest(bitmapSrc, 0, 0, 0, 0, canvases);
                        }

                        lastX2 = x;
                        lastY2 = y;
                    }
                }
            }

            view.invalidate();
        }
        else if(state == 1){
            pendingY = null;
            if(pendingX == null || (startX != x || startY != y)){
                if(path != null) {
                    // Ends the stroke at the last accepted point, not at (x, y).
                    path.lineTo(lastX2, lastY2);
                    segments.add(new PathSegment(1, lastX2, lastY2, 0, 0));

                    hitTest(bitmapSrc, 0, 0, 0, 0, canvases);
                }
            }
            view.invalidate();
        }
    }

    @Override
    public final Bitmap createEffectBitmap(Bitmap bitmap, Canvas canvas) {
        // Draws nothing for a transparent paint or once state 1 has cleared pendingY; always
        // returns null.
        if(!isTransparent() && pendingY != null){
            Path p = new Path();
            for(PathSegment s : segments){
                if(s.type == 0)
                    p.moveTo(s.x1 * scale, s.y1 * scale);
                else if(s.type == 1)
                    p.lineTo(s.x1 * scale, s.y1 * scale);
                else if(s.type == 2)
                    p.quadTo(s.x1 * scale, s.y1 * scale, s.x2 * scale, s.y2 * scale);
            }
            canvas.drawPath(p, strokePaint);
        }

        return null;
    }

    @Override
    public final void clear() {
        if(path != null){
            path.reset();
            path = null;
            segments = null;
        }
    }

    @Override
    public boolean hitTest(Bitmap bitmap, float x1, float x2, float y1, float y2, Canvas... canvases) {
        // The bounds arguments are ignored; each canvas gets the whole path without a path effect,
        // and the result is always true.
        Paint p = new Paint(paint);
        p.setPathEffect(null);
        for(Canvas canvas : canvases)
            canvas.drawPath(path, p);
        return true;
    }

    @Override
    public final String getName(){
        return "";
    }

    @Override
    public final void copyFrom(PaintEffect restorePoint) {
        super.copyFrom(restorePoint);
        // Only the path is duplicated; segments keep this tool's current value.
        path = new Path(((PathBrushTool)restorePoint).path);
    }

    @Override
    public void drawTo(Bitmap bitmapSrc, Bitmap thumb, Canvas canvasSrc, Canvas thumbCanvas) {
        hitTest(bitmapSrc, 0, 0, 0, 0, canvasSrc, thumbCanvas);
    }
}
