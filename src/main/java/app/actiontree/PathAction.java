/*
 * Tree node for a drawn shape. It holds nullable style fields, a shape mode, an offset and, for
 * mode 5 only, a list of point lists with a serialized copy in pointsText. setPoints stores a new
 * shape, copyFrom copies another PathAction's fields, and toShapeElement turns the shape into a
 * new ElementItem.
 */
package app.actiontree;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.element.edit.ElementItem;
import app.video.ui.VideoProject;

public final class PathAction extends ElementNode {
    public Integer fillColor = null;
    public Integer strokeColor = null;
    public Integer shadowColor = null;
    public Integer glowColor = null;
    public Float strokeWidth = null;
    public Float shadowRadius = null;
    public Float glowRadius = null;
    public Float opacity = null;
    public Integer duration = null;
    public Integer delay = null;
    public Float speed = null;
    public boolean enabled2 = true;
    public boolean visible = true;
    public Integer mode = null;
    public boolean flipX = false;
    public boolean flipY = false;
    public ArrayList points = new ArrayList();
    public int offsetX;
    public int offsetY;
    public String pointsText = "";

    public PathAction(VideoProject p) {
        super(p);
    }

    @Override
    public ElementNode duplicate() {
        PathAction n = new PathAction(context);
        n.cloneFrom(this);
        return n;
    }

    @Override
    public int getUnit() {
        return 1;
    }

    @Override
    public void copyFrom(ElementNode f) {
        super.copyFrom(f);
        PathAction from = (PathAction) f;
        this.fillColor = from.fillColor;
        this.strokeColor = from.strokeColor;
        this.shadowColor = from.shadowColor;
        this.glowColor = from.glowColor;
        this.strokeWidth = from.strokeWidth;
        this.shadowRadius = from.shadowRadius;
        this.glowRadius = from.glowRadius;
        this.opacity = from.opacity;
        this.duration = from.duration;
        this.delay = from.delay;
        this.speed = from.speed;
        this.enabled2 = from.enabled2;
        this.visible = from.visible;
        this.mode = from.mode;
        this.flipX = from.flipX;
        this.flipY = from.flipY;
        this.points = new ArrayList(from.points);
        this.pointsText = from.pointsText;
        this.offsetX = from.offsetX;
        this.offsetY = from.offsetY;
    }

    /**
     * Replaces the shape. With m = 5 and two point lists, points holds copies of both lists and
     * pointsText holds their serialized form. With any other mode or a null m, or with null ps,
     * points stays empty and pointsText is empty.
     */
    public void setPoints(Integer m, int ox, int oy, List<List<Point>> ps) {
        this.mode = m;
        this.points = new ArrayList();
        this.offsetX = ox;
        this.offsetY = oy;
        // Only mode 5 keeps the point lists
        if (mode != null && mode == 5) {
            if (ps != null) {
                Iterator i = ps.iterator();
                while (i.hasNext()) {
                    List l = (List) i.next();
                    // Each inner list is copied, so adding to or removing from a list in ps
                    // afterwards does not change points.
                    ArrayList l2 = new ArrayList();
                    l2.addAll(l);
                    points.add(l2);
                }
                pointsText = ElementItem.serializePoints(ps);
            } else {
                pointsText = "";
            }
        } else {
            pointsText = "";
        }
    }

    /**
     * Builds a shape element with no parent. flipY sets closedPath, flipX sets clipInside, and a
     * null mode is passed as 0 along with the offsets and points.
     */
    public ElementItem toShapeElement() {
        ElementItem se = new ElementItem(null);
        se.closedPath = flipY;
        se.clipInside = flipX;
        se.setShapePoints(mode == null ? 0 : mode, offsetX, offsetY, points, true);
        return se;
    }
}
