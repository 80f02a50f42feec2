/*
 * Holds the editable state of one layer element: size, pivot, transform, visibility, lock, colour
 * and an optional clip shape. copyFrom copies that state, and copy builds a new instance for the
 * same project that also carries type and text. A custom shape (type 5) keeps its point groups
 * both as lists of Point and as text, and parsePoints and serializePoints convert between the two
 * forms. createClipPath and buildClipPath turn a shape into a PathInfo applied to a view and hand
 * it back inside a ClipHolder.
 */
package app.element.edit;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ixnelor.android.obdetia.R;
import com.yxf.clippathlayout.PathInfo;

import java.util.ArrayList;
import java.util.List;

import app.video.ui.VideoProject;

// 元素数据结构
public class ElementItem {

    /**
     * The project passed to the constructor; copy reuses it for the new item.
     */
    public VideoProject source;

    // 图层序号
    public int type;

    public String text = "";

    public int width = 200;
    public int height = 200;

    /**
     * ScaleListener multiplies the pivot by each pinch factor when it resizes the element.
     */
    public int pivotX = 500;
    public int pivotY = 500;

    public int offsetX = 50;
    public int offsetY = 50;
    // 缩放比例
    public float scale = 1;
    // 旋转角度
    public float rotation = 0;
    public float translateX = 0;
    public float translateY = 0;

    // 是否可见
    public boolean visible = true;

    // 用于计算宽高比
    public int displayWidth = 500;
    public int displayHeight = 500;

    // 透明度
    public float alpha = 1;

    public boolean selectable = true;


    // 元素是否锁定
    public boolean locked = false;


    /**
     * Selects the clip generator in createClipPath: 1 circle, 2 rect, 3 QuadPathGenerator(1), 5
     * custom point groups.
     */
    public int shapeType = 0;
    public boolean clipInside = false;

    public boolean closedPath = false;
    /**
     * A list of groups, each a list of Point, filled only when shapeType is 5.
     */
    public ArrayList points = new ArrayList();

    /**
     * Text form of points: "x-y," for each point and ";" after each group.
     */
    public String pointsText = "";

    /**
     * Copies every field except source, type and text. The outer points list is new, but the inner
     * group lists are shared with e.
     */
    public void copyFrom(ElementItem e) {
        this.width = e.width;
        this.height = e.height;
        this.offsetX = e.offsetX;
        this.offsetY = e.offsetY;
        this.scale = e.scale;
        this.rotation = e.rotation;
        this.translateX = e.translateX;
        this.translateY = e.translateY;
        this.pivotX = e.pivotX;
        this.pivotY = e.pivotY;
        this.alpha = e.alpha;
        this.visible = e.visible;
        this.displayWidth = e.displayWidth;
        this.displayHeight = e.displayHeight;
        this.color = e.color;
        this.selectable = e.selectable;
        this.locked = e.locked;
        this.originX = e.originX;
        this.originY = e.originY;
        this.shapeType = e.shapeType;
        this.clipInside = e.clipInside;
        this.closedPath = e.closedPath;
        this.points = new ArrayList(e.points);
        this.pointsText = e.pointsText;
    }

    /**
     * Builds a plain ElementItem, so a subclass with extra fields overrides this, as
     * PictureElement does.
     */
    public ElementItem copy() {
        ElementItem item = new ElementItem(source);
        item.type = type;
        item.text = text;
        item.copyFrom(this);
        return item;
    }

    // 背景颜色
    public String color;


    //选点分组的原点
    public int originX = 0;
    public int originY = 0;

    public ElementItem(VideoProject l) {
        this.source = l;
    }


    public boolean isVisible() {
        return visible;
    }


    public final void setShape(int shapeType0, int originX0, int originY0, String pointsText0) {

        // With copy set to true, pointsText is rebuilt from the parsed groups, which normalises
        // it. For example "1-2,,3-4;;" parses to [[(1,2),(3,4)]] and is stored as "1-2,3-4,;".
        setShapePoints(shapeType0, originX0, originY0, parsePoints(pointsText0), true);
    }


    public final void setShapePoints(int shapeType0, int originX0, int originY0, List<List<Point>> points0, boolean copy) {
        shapeType = shapeType0;
        originX = originX0;
        originY = originY0;

        // points is replaced on every call, so for any shape other than 5 it ends up empty.
        points = new ArrayList();
        // 形状 5 使用自定义点组
        if (shapeType == 5) {
            if (points0 != null) {
                // 浅复制
                for (Object obj : points0) {
                    List li = new ArrayList();
                    for (Object pointObj : (List) obj) {
                        li.add((Point) pointObj);
                    }
                    points.add(li);
                }

                // When copy is false, pointsText keeps its previous value while points changes.
                if (copy) {
                    pointsText = serializePoints(points0);
                }
            } else {
                pointsText = "";
            }
        } else {
            pointsText = "";
        }


    }


    // 解析
    public static ArrayList parsePoints(String str) {
        // Groups are split on ";", points on "," and coordinates on "-". Empty pieces, and pieces
        // that do not give exactly two parts, are skipped. A negative coordinate such as "-3-4"
        // gives three parts, so that point is skipped.
        ArrayList pointsList = new ArrayList();
        try {
            if (str != null) {
                for (String posString : str.split(";")) {
                    if (posString.isEmpty()) {
                        continue;
                    }
                    ArrayList posli = new ArrayList();
                    for (String p : posString.split(",")) {
                        if (p.isEmpty()) {
                            continue;
                        }
                        String[] arr = p.split("-");
                        if (arr.length != 2) {
                            continue;
                        }
                        // A value that is not a number throws NumberFormatException, which is
                        // caught below. Parsing then stops, the groups already collected are
                        // returned, and the current half-built group is dropped.
                        int x = Integer.valueOf(arr[0]);
                        int y = Integer.valueOf(arr[1]);
                        posli.add(new Point(x, y));
                    }

                    // 要去除空组
                    if (!posli.isEmpty()) {
                        pointsList.add(posli);
                    }
                }
            }
        } catch (Exception e) {
        }
        // A null or empty string gives an empty list.
        return pointsList;
    }

    // 序列化
    public static String serializePoints(List<List<Point>> data) {
        // For example [[(1,2),(3,4)],[(5,6)]] becomes "1-2,3-4,;5-6,;". A null list gives "", and
        // an empty group gives a lone ";" that parsePoints skips.
        StringBuffer sb = new StringBuffer("");
        if (data != null) {

            for (List<Point> items : data) {
                for (Point point : items) {
                    sb.append(point.x);
                    sb.append("-");
                    sb.append(point.y);
                    sb.append(",");
                }
                sb.append(";");
            }
        }
        return sb.toString();
    }

    public final ClipHolder createClipPath(View v, boolean inEditMode) {
        ClipPathGenerator path = null;

        // In edit mode a QuadPathGenerator(0) is the fallback path, and shapes 1, 2, 3 and 5
        // replace it.
        if (inEditMode) {
            ClipPathGenerator editPath = new QuadPathGenerator(0);
            path = editPath;
        }

        ClipHolder holder = null;
        // 前面有创建编辑用的path
        if (shapeType == 1) {
            path = new CirclePathGenerator();
        } else if (shapeType == 2) {
            path = new RectPathGenerator();
        } else if (shapeType == 3) {
            path = new QuadPathGenerator(1);
        } else if (shapeType == 5) {
            // Shape 5 with no points, or any other shape, keeps the fallback path. Outside edit
            // mode the fallback is null, so no clip is applied and null is returned.
            if (points != null && points.size() != 0) {
                path = new ClipPathBuilder(points, originX, originY, closedPath);
            }
        }

        if (path != null) {
            // Clip type 1 is used only when the shape is nonzero and clipInside is set; otherwise
            // it is 0, which includes the edit-mode path on shape 0.
            PathInfo pathInfo = new PathInfo.Builder(path, v)
                    .setApplyFlag(1)
                    .setClipType(shapeType == 0 || !clipInside ? 0 : 1)
                    .setAntiAlias(false)
                    .create().apply();

            holder = new ClipHolder(pathInfo, path);
        }
        return holder;
    }


    // 宽高比
    public float getAspectRatio(Context context) {
        // Float division of the display size, for example 500/500 gives 1.0. A zero height gives
        // Infinity, or NaN when the width is also zero.
        float pdfWidth = (float) displayWidth;
        float pdfHeight = (float) displayHeight;
        return pdfWidth / pdfHeight;
    }

    public static String getLabel(int index, Context context) {
        String sNum = String.valueOf(index);

        // Appends the index to the layer label resource; index 3 gives the label text followed by
        // "3".
        return context.getResources().getString(R.string.tucenglabel) + sNum;
    }


    /**
     * Works like shape 5 in createClipPath but takes the groups from the caller, and clipInside
     * alone picks the clip type. Empty data applies nothing and returns null.
     */
    public static ClipHolder buildClipPath(List data, int originX, int originY, boolean clipInside, boolean closedPath, ViewGroup view) {
        ClipHolder holder = null;
        if (!data.isEmpty()) {

            ClipPathBuilder path = new ClipPathBuilder(data, originX, originY, closedPath);

            PathInfo pathInfo = new PathInfo.Builder(path, view)
                    .setApplyFlag(1)
                    .setClipType(clipInside ? 1 : 0)
                    .setAntiAlias(false)
                    .create().apply();

            holder = new ClipHolder(pathInfo, path);
        }
        return holder;
    }
}
