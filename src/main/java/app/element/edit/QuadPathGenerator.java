/*
 * Builds a closed four-sided clip path for a view of the given size, reusing the passed Path when
 * there is one. Kind 0 outlines the full rectangle through its corners, and any other kind draws a
 * diamond through the edge midpoints. Each vertex passes through the inherited mapPoint and is
 * then shifted by offsets computed from the inherited right and bottom values.
 */
package app.element.edit;

import android.graphics.Path;
import android.view.View;

public final class QuadPathGenerator extends ClipPathGenerator {
    /**
     * Selects the outline: 0 gives the rectangle, and any other value gives the diamond.
     */
    public final int kind;

    public QuadPathGenerator(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public Path generatePath(Path path, View view,int width, int height) {
        switch (kind){
            case 0:
                // A supplied path is reset so it holds only this shape; when null is passed, a new
                // Path is created.
                if (path == null) {
                    path = new Path();
                } else {
                    path.reset();
                }
                float halfWidth=width/2f;
                // For example, width 200 and right 1.5 give halfWidth 100 and offsetX 50, which
                // is subtracted from every mapped x. Scale 1 gives no shift.
                float offsetX = (right- 1f) * halfWidth;

                float halfHeight=height/2f;
                // The same rule applies vertically: height 100 and bottom 2 give halfHeight 50 and
                // offsetY 50.
                float offsetY= (bottom- 1f) * halfHeight;

                // Corners are taken in the order top-left, top-right, bottom-right, bottom-left,
                // so the path goes around the rectangle.
                float[] point0 = mapPoint(0, 0,width,height);
                float[] point1 = mapPoint(width, 0,width,height);
                float[] point2 = mapPoint(width, height,width,height);
                float[] point3 = mapPoint(0, height,width,height);

                path.moveTo(point0[0]-offsetX, point0[1]-offsetY);
                path.lineTo(point1[0]-offsetX, point1[1]-offsetY);
                path.lineTo(point2[0]-offsetX, point2[1]-offsetY);
                path.lineTo(point3[0]-offsetX, point3[1]-offsetY);
                path.close();
                break;
            default:
                //Diamond through the edge midpoints
                if (path == null) {
                    path = new Path();
                } else {
                    path.reset();
                }
                halfWidth=width/2f;
                offsetX = (right- 1f) * halfWidth;

                halfHeight=height/2f;
                offsetY= (bottom- 1f) * halfHeight;
                // width/2 and height/2 are integer divisions, so an odd size rounds down: width
                // 201 gives x 100 for the top and bottom points.
                point0 = mapPoint(width/2, 0,width,height);
                point1 = mapPoint(width, height/2,width,height);
                point2 = mapPoint(width/2, height,width,height);
                point3 = mapPoint(0, height/2,width,height);

                path.moveTo(point0[0]-offsetX, point0[1]-offsetY);
                path.lineTo(point1[0]-offsetX, point1[1]-offsetY);
                path.lineTo(point2[0]-offsetX, point2[1]-offsetY);
                path.lineTo(point3[0]-offsetX, point3[1]-offsetY);
                path.close();
                break;
        }
        return path;
    }
}
