package app.video.ui;

import android.view.View;

import app.actiontree.ElementNode;

import com.ixnelor.android.obdetia.video.ActivityVideo;

/**
 * Copies the multi-selected actions into the activity's clipboard, then closes the action panel.
 * With cutMode false a later paste duplicates them (the counterpart of SelectionConfirmListener).
 */
public final class CopyActionsClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public CopyActionsClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        ElementNode[] selectedArray = (ElementNode[]) video.actionAdapter.selectedItems.toArray(new ElementNode[0]);
        if (selectedArray.length != 0) {
            video.selectedItems.clear();
            for (ElementNode node : selectedArray) {
                video.selectedItems.add(node);
            }
            video.cutMode = false;
        }
        video.hideActionPanel();
    }
}
