// Stand-in for ClipPathLayout's PathInfo (com.yxf:clippathlayout), which no registry here serves: a clip
// path (by its generator) for one view, applied through the view's parent, a ClipPathLayout.
package com.yxf.clippathlayout;

import android.view.View;
import android.view.ViewParent;

import com.yxf.clippathlayout.pathgenerator.PathGenerator;

public class PathInfo {

    /** Apply flag: the path clips what the view draws. */
    public static final int APPLY_FLAG_DRAW = 1;
    /** Clip type: only what lies inside the path is drawn. */
    public static final int CLIP_TYPE_IN = 0;
    /** Clip type: only what lies outside the path is drawn. */
    public static final int CLIP_TYPE_OUT = 1;

    private final PathGenerator generator;
    private final View view;
    private final int applyFlag;
    private final int clipType;
    private final boolean antiAlias;

    private PathInfo(Builder builder) {
        generator = builder.generator;
        view = builder.view;
        applyFlag = builder.applyFlag;
        clipType = builder.clipType;
        antiAlias = builder.antiAlias;
    }

    public PathGenerator getGenerator() {
        return generator;
    }

    public View getView() {
        return view;
    }

    public int getApplyFlag() {
        return applyFlag;
    }

    public int getClipType() {
        return clipType;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    /** Hands this path to the view's parent, when the parent is a ClipPathLayout. */
    public PathInfo apply() {
        ViewParent parent = view.getParent();
        if (parent instanceof ClipPathLayout) {
            ((ClipPathLayout) parent).applyPathInfo(this);
        }
        return this;
    }

    /** Takes this path off the view again. */
    public void cancel() {
        ViewParent parent = view.getParent();
        if (parent instanceof ClipPathLayout) {
            ((ClipPathLayout) parent).cancelPathInfo(this);
        }
    }

    public static class Builder {

        private final PathGenerator generator;
        private final View view;
        private int applyFlag = APPLY_FLAG_DRAW;
        private int clipType = CLIP_TYPE_IN;
        private boolean antiAlias = true;

        public Builder(PathGenerator generator, View view) {
            this.generator = generator;
            this.view = view;
        }

        public Builder setApplyFlag(int applyFlag) {
            this.applyFlag = applyFlag;
            return this;
        }

        public Builder setClipType(int clipType) {
            this.clipType = clipType;
            return this;
        }

        public Builder setAntiAlias(boolean antiAlias) {
            this.antiAlias = antiAlias;
            return this;
        }

        public PathInfo create() {
            return new PathInfo(this);
        }
    }
}
