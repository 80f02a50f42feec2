/*
 * Runs a confirmed bulk delete over the action adapter's selection. It snapshots the selected
 * nodes when clicked, lets a ConfirmDialog run the deletion in onOk, then empties the adapter
 * selection and the activity's clipboard and refreshes the tree view.
 */
package app.video.ui;

import android.view.View;

import app.actiontree.ElementNode;
import app.dialog.ConfirmDialog;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

/**
 * Deletes the multi-selected actions after a confirmation. An action still used by a role action
 * of another project is kept and reported, like the single delete of the action menu.
 */
public final class DeleteElementsClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public DeleteElementsClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // Copied into an array so onOk sees the selection as it was at click time, even after the
        // adapter's set is cleared.
        final ElementNode[] selectedArray = (ElementNode[]) video.actionAdapter.selectedItems.toArray(new ElementNode[0]);
        if (selectedArray.length == 0) {
            return;
        }
        new ConfirmDialog(video, video.getResources().getString(R.string.queyingshanchuma)) {
            @Override
            public void onOk() {
                // Empties the copy clipboard as well, so no later paste holds deleted nodes.
                video.selectedItems.clear();
                boolean kept = false;
                for (ElementNode node : selectedArray) {
                    // Null means no loaded action has a label2 equal to this node's uuid; any
                    // match keeps the node.
                    if (VideoLibrary.getLinkedElements(node) != null) {
                        kept = true;
                        continue;
                    }
                    if (node.parent != null) {
                        node.parent.removeChild(node);
                    }
                    node.removeResourcesRecursive();
                }
                video.hideActionPanel();
                video.actionAdapter.selectedItems.clear();
                video.actionAdapter.expandGroup(video.project.actionManager, true);
                video.actionAdapter.notifyDataSetChanged();
                video.onActionsChanged();
                if (kept) {
                    // One dialog covers all kept nodes.
                    new ApplyFailedDialog(video, video.getResources().getString(R.string.dongzuoyingyong)).show();
                }
            }

            @Override
            public void onCancel() {
            }
        }.show();
    }
}
