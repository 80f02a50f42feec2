// Stand-in for ClipPathLayout's ClipPathRelativeLayout (com.yxf:clippathlayout), which no registry here
// serves: a RelativeLayout that clips each child with an applied PathInfo to that path when drawing it.
// The path is made anew by its generator at every draw, in the child's coordinates (so it follows the
// child's size, position and transform).
package com.yxf.clippathlayout.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yxf.clippathlayout.ClipPathLayout;
import com.yxf.clippathlayout.PathInfo;

import java.util.HashMap;
import java.util.Map;

public class ClipPathRelativeLayout extends RelativeLayout implements ClipPathLayout {

    private final Map<View, PathInfo> pathInfos = new HashMap<>();
    private final Map<View, Path> paths = new HashMap<>();
    private final Matrix childMatrix = new Matrix();
    private final Path clipPath = new Path();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipPathRelativeLayout(Context context) {
        super(context);
    }

    public ClipPathRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipPathRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyPathInfo(PathInfo info) {
        pathInfos.put(info.getView(), info);
        invalidate();
    }

    @Override
    public void cancelPathInfo(PathInfo info) {
        if (pathInfos.get(info.getView()) == info) {
            pathInfos.remove(info.getView());
            paths.remove(info.getView());
            invalidate();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        PathInfo info = pathInfos.get(child);
        if (info == null || (info.getApplyFlag() & PathInfo.APPLY_FLAG_DRAW) == 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        Path path = info.getGenerator().generatePath(paths.get(child), child, child.getWidth(), child.getHeight());
        if (path == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        paths.put(child, path);
        // the path is in the child's coordinates: bring it into this layout's
        childMatrix.set(child.getMatrix());
        childMatrix.postTranslate(child.getLeft(), child.getTop());
        clipPath.set(path);
        clipPath.transform(childMatrix);
        boolean inside = info.getClipType() != PathInfo.CLIP_TYPE_OUT;
        boolean more;
        if (info.isAntiAlias()) {
            // smooth edges: draw the child into a layer and keep it only under (or outside) the path
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            more = super.drawChild(canvas, child, drawingTime);
            maskPaint.setXfermode(new PorterDuffXfermode(inside ? PorterDuff.Mode.DST_IN : PorterDuff.Mode.DST_OUT));
            canvas.drawPath(clipPath, maskPaint);
            canvas.restoreToCount(layer);
        } else {
            int save = canvas.save();
            if (inside) {
                canvas.clipPath(clipPath);
            } else {
                canvas.clipOutPath(clipPath);
            }
            more = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
        }
        return more;
    }
}
