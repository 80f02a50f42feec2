package app.video.ui;

import android.view.View;

import app.actiontree.ElementNode;

import com.ixnelor.android.obdetia.video.ActivityVideo;

/**
 * Clones each multi-selected action next to it, under the same parent, with new ids; then saves
 * and closes the action panel.
 */
public final class DuplicateClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public DuplicateClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        ElementNode[] selectedArray = (ElementNode[]) video.actionAdapter.selectedItems.toArray(new ElementNode[0]);
        for (ElementNode node : selectedArray) {
            // The toolbar is enabled only when every selected node has a parent.
            ElementNode copy = node.duplicate();
            copy.regenerateUuid();
            node.parent.addChild(copy);
        }
        video.hideActionPanel();
        video.actionAdapter.expandGroup(video.project.actionManager, true);
        video.actionAdapter.notifyDataSetChanged();
        video.onActionsChanged();
    }
}
