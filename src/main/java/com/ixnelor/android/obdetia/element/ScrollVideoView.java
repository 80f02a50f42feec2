/*
 * Hosts element views in an inner RelativeLayout wrapped in a DisabledScrollView when the model's
 * fullShow is false, and directly on itself otherwise. initBackground creates the scroll view and
 * panel, sized by sizeInnerLayout, before the base background setup. addElementView and
 * removeChild route children to the panel whenever it exists. resizeLayout resizes the panel after
 * the base resize. clearElements removes and nulls both wrappers, so later adds fall back to this
 * view until initBackground runs again.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnelor.android.obdetia.video.DisabledScrollView;
import com.ixnelor.android.obdetia.video.VideoView;

import app.video.ui.VideoProject;

public class ScrollVideoView extends VideoView {
    public DisabledScrollView scrollView;
    public RelativeLayout scrollPanelView;

    @Override
    public final void removeChild(View view) {
        if (scrollPanelView != null) {
            scrollPanelView.removeView(view);
        } else {
            removeView(view);
        }
    }

    @Override
    public final boolean resizeLayout(int videoWidth, int videoHeight, int fixWidth, int fixHeight, boolean resetSize, boolean isCharacter) {
        boolean result = super.resizeLayout(videoWidth, videoHeight, fixWidth, fixHeight, resetSize, isCharacter);

        // The panel keeps its existing LayoutParams object, whose width and height are overwritten
        // in place.
        if (!getModel().fullShow && scrollPanelView != null) {
            ViewGroup.LayoutParams lp = scrollPanelView.getLayoutParams();
            sizeInnerLayout(videoWidth, videoHeight, fixWidth, fixHeight, lp, isCharacter);
            scrollPanelView.setLayoutParams(lp);
        }

        return result;
    }

    /**
     * The panel size is the model's fitSize of its edit size times the per-axis scale from
     * computeScale, truncated. For example, 1080x1920 with scales 0.5 and 0.5 gives 540x960.
     */
    public final void sizeInnerLayout(int videoWidth, int videoHeight, int fixWidth, int fixHeight, ViewGroup.LayoutParams lp, boolean isCharacter) {
        float[] scales = computeScale(videoWidth, videoHeight, fixWidth, fixHeight, isCharacter);
        int[] sizes = ((VideoProject) model).fitSize((int) ((VideoProject) this.model).editWidth, (int) ((VideoProject) this.model).getEditHeight());
        int finalWidth = (int) (sizes[0] * scales[0]);
        int finalHeight = (int) (sizes[1] * scales[1]);
        lp.width = finalWidth;
        lp.height = finalHeight;
    }

    @Override
    public final void addElementView(EffectRelativeLayout eleView, RelativeLayout.LayoutParams rlp) {
        if (scrollPanelView != null) {
            scrollPanelView.addView(eleView, rlp);
        } else {
            this.addView(eleView, rlp);
        }
    }

    @Override
    public final void clearElements() {
        if (scrollView != null) {
            this.removeView(scrollView);
            scrollView = null;
        }
        if (scrollPanelView != null) {
            this.removeView(scrollPanelView);
            scrollPanelView = null;
        }

        super.clearElements();
    }

    @Override
    public final void initBackground() {
        // The scroll view is added at index 0, beneath any existing children. The panel's params
        // start at 0x0 and are filled by sizeInnerLayout from model.pivotX and pivotY, with zero
        // fix sizes.
        if (!getModel().fullShow) {
            scrollView = new DisabledScrollView(this.getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setFocusable(false);
            LayoutParams rlpScroll = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(scrollView, 0, rlpScroll);

            scrollPanelView = new RelativeLayout(this.getContext());
            ViewGroup.LayoutParams rlp2 = new ViewGroup.LayoutParams(0, 0);
            sizeInnerLayout(model.pivotX, model.pivotY, 0, 0, rlp2, false);
            scrollView.addView(scrollPanelView, rlp2);
        }

        super.initBackground();
    }

    public ScrollVideoView(Context context) {
        super(context);
    }

    public ScrollVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
