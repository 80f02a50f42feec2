package com.ixnelor.android.obdetia.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashSet;

import app.actiontree.ElementNode;

/**
 * 绘制动作树中一项前面的连接线
 */
public class ViewActionTreeItemLine extends LinearLayout {

    public ElementNode treeNode;
    public int indentWidth;
    public Paint linePaint;
    // z values that get a line through this row, taken from treeNode by recompute()
    public HashSet<Integer> followingKeys = new HashSet<Integer>();

    public ViewActionTreeItemLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; clearing willNotDraw lets the connector lines be
        // drawn.
        setWillNotDraw(false);
    }

    /**
     * Created once on first draw and reused after that.
     */
    public final void ensurePaint() {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setStrokeWidth(5);
            linePaint.setColor(Color.BLACK);
        }
    }

    /**
     * Each following key is a z value that gets a full-height line, shifted left by the same 150
     * px as the parent column.
     */
    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ensurePaint();

        // getZ() is used as this row's x offset in pixels.
        int indentW = treeNode.getZ();

        //draw follow line
        if (treeNode.getChildren().length != 0 && treeNode.isEnabledRecursive())
            canvas.drawLine(indentW + indentWidth/2, getHeight()/2, indentW + indentWidth/2, getHeight(), linePaint);
        // A root has no parent to connect to, so only its downward line is drawn.
        if (treeNode.parent == null) return;
        // Each tree level is 150 px wide. For z 300, the parent's vertical line sits at x 150 +
        // indentWidth/2.
        int parentW = indentW - 150;
        //draw top line
        canvas.drawLine(parentW + indentWidth/2, 0, parentW + indentWidth/2, getHeight()/2 - indentWidth/2, linePaint);
        //draw middle line
        canvas.drawLine(indentW + indentWidth/2, getHeight()/2, parentW + indentWidth, getHeight()/2, linePaint);
        //draw conjunction line
        Path path = new Path();
        // A quadratic curve rounds the corner from the parent's vertical line into the horizontal
        // line.
        path.moveTo(parentW + indentWidth / 2, getHeight() / 2 - indentWidth / 2);
        path.quadTo(parentW + indentWidth / 2, getHeight() / 2, parentW + indentWidth, getHeight() / 2);
        canvas.drawPath(path, linePaint);
        //draw parent follow lines
        for (int followZ : followingKeys)
            canvas.drawLine(followZ + indentWidth/2 - 150, 0, followZ + indentWidth/2 - 150, getHeight(), linePaint);
    }

    /**
     * Takes the lines of the later siblings of the node and of its ancestors after a new node is
     * bound, so drawing does not walk the tree each time.
     */
    public final void recompute() {
        followingKeys = (HashSet<Integer>) treeNode.getFollowingKeys();
    }

    public ViewActionTreeItemLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public ViewActionTreeItemLine(Context context) {
        super(context);
        setWillNotDraw(false);
    }

}
