/*
 * Base layout for element views: a clip-path relative layout that holds a full-size foreground
 * effect view, clip holders for its other children, a border clip and touch and pinch handling.
 * setElement binds an ElementItem, and rebuildEffects clips each child except the foreground view,
 * sharing one path generator from the first clipped child. resize writes the layout size within a
 * limit and moves the pivot by the element's offset percentages. ResizeHandler turns handle drags
 * into resize calls. setBorderState and setShown keep the foreground view and border clip in step
 * with selection and visibility.
 */
package com.ixnelor.android.obdetia.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.actiontree.ElementNode;
import app.dialog.CropHandleTouchListener;
import app.element.edit.ClipHolder;
import app.element.edit.ClipPathGenerator;
import app.element.edit.ElementItem;
import app.element.edit.EffectPlayRunnable;
import app.element.edit.ScaleListener;

import com.ixnelor.android.obdetia.effect.ForegroundEffectView;
import com.ixnelor.android.obdetia.effect.OnSuofangListener;
import com.yxf.clippathlayout.PathInfo;
import com.yxf.clippathlayout.impl.ClipPathRelativeLayout;

import app.video.ui.OnCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class EffectRelativeLayout extends ClipPathRelativeLayout {
    /**
     * Mode getMode returns when border state allows no handle drag.
     */
    public static final int NONE = 0;


    public final class EffectHolder{
        public ElementNode clip;
        public OnCompleteListener info;
    }


    public HashMap extras = new HashMap();

    public OnSuofangListener zoomListener;
    public boolean canClick;

    public ClipHolder borderEffect;
    public ForegroundEffectView foregroundView;
    public ScaleGestureDetector scaleDetector;
    public ElementItem element;
    /**
     * One ClipHolder per clipped child, cancelled and cleared before each rebuild.
     */
    public ArrayList effects = new ArrayList();

    /**
     * Cancels the child clips and the border clip, but the borderEffect field keeps its reference.
     */
    public final void releaseEffects() {
        Iterator it = this.effects.iterator();
        while (it.hasNext()) {
            ClipHolder effect = (ClipHolder) it.next();
            effect.cancel();
        }

        effects.clear();
        if(borderEffect != null) borderEffect.cancel();
    }


    /**
     * INVISIBLE keeps the view's layout space, and hiding also cancels any running property
     * animation.
     */
    public void setShown(boolean shown) {
        if(!shown) {
            animate().cancel();
        }
        setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }



    public EffectRelativeLayout(Context context) {
        super(context);
        initForegroundView(context);
    }

    public final void initForegroundView(Context context) {
        foregroundView = new ForegroundEffectView(context);
        foregroundView.setVisibility(View.INVISIBLE);
        addView(foregroundView, new LayoutParams(-1, -1));
    }

    /**
     * Posting defers the effect so it runs later on the view's UI thread.
     */
    public final void postBitmap(float clipWidth, Bitmap bitmap, Integer colorFilter, String action) {
        post(new EffectPlayRunnable(this, clipWidth, bitmap, colorFilter, action));
    }



    public abstract class ResizeHandler extends CropHandleTouchListener {
        public EffectRelativeLayout layout;
        public ElementItem element;
        public boolean started = false;

        public ResizeHandler(ElementItem element) {
            this.layout = EffectRelativeLayout.this;
            this.element = element;
        }

        @Override
        public final int getMode() {
            // Border states 2 and 3 allow handle resizing and return mode 2; any other state
            // returns NONE.
            if (this.layout.foregroundView.getBorderState() != 2 && this.layout.foregroundView.getBorderState() != 3) {
                return NONE;
            } else {
                return 2;
            }
        }

        @Override
        public final void onResize(float diffX, float diffY) {
            // A resize counts as a drag, so onDragEnd saves it whichever handle made it.
            if (diffX != 0 || diffY != 0) started = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.layout.getLayoutParams();
            float targetWidth = params.width + diffX;
            float targetHeight = params.height + diffY;
            float factor;
            // For a visible element the axis that moved more sets the factor and the other axis
            // follows it, e.g. 200x100 with diffX 20 and diffY 5 gives factor 1.1 and size
            // 220x110.
            if (this.layout.getElement().isVisible()) {
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    factor = targetWidth / params.width;
                    targetHeight = (int) (params.height * factor);
                } else {
                    factor = targetHeight / params.height;
                    targetWidth = (int) (params.width * factor);
                }
            } else if (Math.abs(diffX / params.width) < Math.abs(diffY / params.height)) {
                factor = targetWidth / params.width;
            } else {
                factor = targetHeight / params.height;
            }
            this.layout.resize((int) targetWidth, (int) targetHeight, true, factor, this.layout.getElement().isVisible());
        }


        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // A locked element ignores the gesture; in both paths false is returned, so the event
            // is not consumed.
            if(this.element.locked) return false;

            super.onTouch(v, event);
            return false;
        }
    }

    public void stopEffects() {
        foregroundView.stopEffect();
    }


    public boolean resize(int width, int height, boolean changeRatio, float ratio, boolean fitBackground) {
        // Rejects the change and returns false when the new size plus the element's stored size
        // passes 50000 on either axis.
        if ((width + this.element.width <= 50000) && (height + this.element.height <= 50000)) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
            if (changeRatio) {
                this.element.pivotX = layoutParams.width;
                this.element.pivotY = layoutParams.height;
            }

            // Pivot is a percentage of the new size, e.g. width 200 and offsetX 50 give a pivot of
            // 100.
            setPivotX(width * this.element.offsetX / 100);
            setPivotY(height * this.element.offsetY / 100);
            return true;
        } else {
            return false;
        }
    }


    public ElementItem getElement() {
        return element;
    }

    public boolean resizeDefault(int width, int height, boolean changeRatio, boolean fitBackground) {
        // Always passes ratio 1 and false for the last flag.
        return this.resize(width, height, changeRatio, (float)1, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Pinch scaling runs only for a visible, unlocked element after a scale detector was set;
        // otherwise the touch is handled only when canClick is true.
        if(getVisibility() == VISIBLE && scaleDetector != null && element != null && !element.locked) {

            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
        else {
            if (this.canClick) {
                return super.onTouchEvent(event);
            }
            else {
                return false;
            }
        }
    }


    public void setBorderState(int state) {
        foregroundView.setBorderState(state);
        // State 0 builds a fresh border clip on the foreground view from the element; any other
        // state removes the border clip.
        if(state == 0) {
            if(borderEffect != null) borderEffect.cancel();
            borderEffect = null;

            if(element != null) borderEffect = element.createClipPath(foregroundView, false);
        }
        else {
            if(borderEffect != null) {
                borderEffect.cancel();
                borderEffect = null;
            }
        }
    }

    public void setCanClick(boolean click) {
        this.canClick = click;
    }

    public void setClip(ElementItem element) {
        rebuildEffects(element, false);
    }

    public void setElement(ElementItem element) {
        this.element = element;
        rebuildEffects(element, false);
    }

    public void setOnSuofangListener(OnSuofangListener listener) {
        // Creating the detector here is what enables pinch handling in onTouchEvent.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
        this.zoomListener = listener;
    }

    public EffectRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initForegroundView(context);
    }

    public EffectRelativeLayout(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        initForegroundView(context);
    }



    /**
     * The first clipped child gets its path from element.createClipPath; later children reuse that
     * holder's generator through PathInfo with apply flag 1, and the clip type is 1 when
     * clipInside is set and 0 otherwise.
     */
    public final void rebuildEffects(ElementItem element, boolean animate) {
        //移除上一次操作
        Iterator it = this.effects.iterator();
        while (it.hasNext()) {
            ClipHolder effect = (ClipHolder) it.next();
            effect.cancel();
        }
        this.effects.clear();

        ClipPathGenerator generator = null;
        //遍历所有孩子
        for (int index = 0; index < getChildCount(); index++) {

            // The foreground view is left out, so effects drawn on it stay unclipped.
            if (this.foregroundView != this.getChildAt(index)) {
                ClipHolder par;
                if(generator == null) {
                    par = element.createClipPath(getChildAt(index), animate);
                } else {
                    PathInfo info = new PathInfo.Builder(generator, getChildAt(index))
                            .setApplyFlag(1)
                            .setClipType(element.clipInside ? 1 : 0)
                            .setAntiAlias(false)    //关闭抗锯齿
                            .create().apply();

                    par = new ClipHolder(info, generator);
                }

                // A null result adds nothing and keeps generator null, so the next child tries
                // createClipPath again.
                if(par != null) {
                    generator = par.generator;
                    this.effects.add(par);
                }
            }
        }
    }

}
