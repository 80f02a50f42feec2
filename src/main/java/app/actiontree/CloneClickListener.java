/*
 * Handles the clone button: it duplicates the row's action with a fresh uuid, adds the copy to the
 * original's parent and refreshes the tree.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoSourceTask;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class CloneClickListener implements View.OnClickListener {
    public final ActionMenu menu;

    public CloneClickListener(ActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        VideoSourceTask task = (VideoSourceTask) menu;
        // Clearing the selection drops any pending copy or cut, so a later paste does nothing
        // until something is copied or cut again.
        task.video.selectedItems.clear();
        // the copy is inserted next to the original, under the same parent
        ElementNode copy = task.source.action.duplicate();
        copy.regenerateUuid();
        task.source.action.parent.addChild(copy);
        ActivityVideo activity = task.video;
        activity.actionAdapter.expandGroup(activity.project.actionManager, true);
        task.video.actionAdapter.notifyDataSetChanged();
        task.video.onActionsChanged();
    }
}
