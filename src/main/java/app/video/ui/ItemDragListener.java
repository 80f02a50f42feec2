/*
 * Keeps an element item's width and height in step with drags on its view. A pointer change
 * selects the view, clears started and sets the border state. Each non-zero handle move adds its
 * deltas and refreshes the pivot. A drag end acts only after such a move: it adds its deltas,
 * saves the project and folds the view's translation into its margins.
 */
package app.video.ui;

import android.view.View;

import app.element.edit.ElementItem;
import com.ixnelor.android.obdetia.element.EffectRelativeLayout;
import com.ixnelor.android.obdetia.video.VideoView;

public final class ItemDragListener extends EffectRelativeLayout.ResizeHandler
{

    @Override
    public final void onDragEnd(View view, int i, int j, int k)
    {
        // Skipped unless a non-zero move or resize happened since the last pointer change.
        if (started)
        {
            item.width += j;
            item.height += k;
            videoView.updatePivot(item);
            ((VideoProject)videoView.model).save();
            // The translation moves into the margins and is then zeroed, so the view stays put;
            // e.g. leftMargin 100 with translationX 30.7 becomes margin 130 with translation 0.
            android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutparams.leftMargin += (int)view.getTranslationX();
            layoutparams.topMargin += (int)view.getTranslationY();
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
            view.setLayoutParams(layoutparams);
            videoView.getLayoutSize();
        }
    }

    @Override
    public final void onHandleMove(int i, int j, int k)
    {
        if (j != 0 || k != 0)
        {
            started = true;
            item.width = j + item.width;
            item.height = k + item.height;
            videoView.updatePivot(item);
        }
    }

    @Override
    public final void onPointerChange(View view, int i)
    {
        // Each new pointer starts a fresh gesture, so only a non-zero move after this point lets
        // the drag end save.
        started = false;
        VideoView videoview = videoView;
        int j = com.ixnelor.android.obdetia.video.VideoView.defaultIndex;
        EffectRelativeLayout effectrelativelayout = (EffectRelativeLayout)view;
        videoview.setSelected(effectrelativelayout);
        if (videoView.borderMode)
        {
            int k;
            // Border state 2 is used for a visible item and 3 for a hidden one.
            if (item.isVisible())
                k = 2;
            else
                k = 3;
            effectrelativelayout.setBorderState(k);
        }
        videoView.updatePivot(item);
    }

    public final VideoView videoView;
    public final ElementItem item;

    public ItemDragListener(VideoView videoview, EffectRelativeLayout effectrelativelayout, ElementItem elementitem1, ElementItem elementitem)
    {
        // ResizeHandler is an inner class of EffectRelativeLayout, so it is bound to that layout
        // instance and given elementitem1.
        effectrelativelayout.super(elementitem1);
        videoView = videoview;
        item = elementitem;
    }

}
