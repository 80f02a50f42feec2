/*
 * Handles the paste button: it puts the selected items under the row's action, moving them in cut
 * mode and duplicating them otherwise, then refreshes the tree. An empty selection does nothing.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoSourceTask;

import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.util.ArrayList;

public final class StickClickListener implements View.OnClickListener {
    public final ActionMenu menu;

    public StickClickListener(ActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        VideoSourceTask task = (VideoSourceTask) menu;
        if (!task.video.selectedItems.isEmpty()) {
            ActivityVideo activity = task.video;
            if (activity.cutMode) {
                // cut entries are moved under the target action
                for (ElementNode node : (ArrayList<ElementNode>) activity.selectedItems) {
                    // Each node leaves its old parent before joining the target, and the selection
                    // is cleared afterwards, so a second paste does nothing.
                    node.parent.removeChild(node);
                    task.source.action.addChild(node);
                }
                task.video.selectedItems.clear();
            } else {
                // copied entries are duplicated under the target action
                for (ElementNode node : (ArrayList<ElementNode>) activity.selectedItems) {
                    // The selection is kept, so each further paste adds another set of copies,
                    // each with its own uuid.
                    ElementNode copy = node.duplicate();
                    copy.regenerateUuid();
                    task.source.action.addChild(copy);
                }
            }
            ActivityVideo current = task.video;
            current.actionAdapter.expandGroup(current.project.actionManager, true);
            task.video.actionAdapter.notifyDataSetChanged();
            task.video.onActionsChanged();
        }
    }
}
