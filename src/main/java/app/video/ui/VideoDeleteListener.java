/*
 * Asks for confirmation. Then, for each checked element, it gathers a set of action nodes through
 * collectElementActions and, after a second confirmation for that element, removes the nodes that
 * have no linked elements. Both dialogs do nothing on cancel.
 */
package app.video.ui;

import android.view.View;

import app.actiontree.ElementNode;
import app.dialog.ConfirmDialog;
import app.element.edit.ElementItem;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.util.Set;

public final class VideoDeleteListener implements View.OnClickListener {
    public final ActivityVideo video;
    public VideoDeleteListener(ActivityVideo video) {
        this.video = video;
    }
    @Override
    public final void onClick(View view) {
        // 删除项目
        ConfirmDialog dialog = new ConfirmDialog(video, video.getResources().getString(R.string.queyingshanchuma)) {

            @Override
            public final void onOk() {
                // Items whose collectElementActions result is null get no second dialog, so each
                // remaining item opens its own confirmation.
                for (final ElementItem item:video.elementAdapter.getCheckedItems()) {
                    final Set<ElementNode> hasinstallset = ActivityVideo.collectElementActions(video, item);
                    if (hasinstallset != null) {
                        // 询问删除指令
                        ConfirmDialog dialog = new ConfirmDialog(video, video.getResources().getString(R.string.yuansuyinyong)) {

                            @Override
                            public final void onOk() {
                                // 删除所有child
                                for (ElementNode node:hasinstallset) {
                                    // A node is removed only when getLinkedElements returns null;
                                    // nodes with linked elements are kept.
                                    if (VideoLibrary.getLinkedElements(node) == null) {
                                        ElementNode parent = node.parent;
                                        // A node without a parent is not detached, but its
                                        // resources are still removed recursively.
                                        if (parent != null) {
                                            parent.removeChild(node);
                                        }
                                        node.removeResourcesRecursive();
                                    }
                                }
                                // Collects the item's actions again after removal; the returned
                                // set is discarded.
                                ActivityVideo.collectElementActions(video, item);
                            }

                            @Override
                            public final void onCancel() {
                            }
                        };
                        dialog.show();
                    }
                }
            }

            @Override
            public final void onCancel() {
            }
        };
        dialog.show();
    }
}
