/*
 * Confirmation dialog that deletes the action node held by the outer VideoSourceTask. On OK it
 * clears the video selection and removes the node and its resources only when nothing links to it.
 * It then saves the project and refreshes the action list. Otherwise it shows ApplyFailedDialog
 * and returns without saving.
 */
package app.video.ui;

import app.actiontree.ElementNode;
import app.dialog.ConfirmDialog;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class ApplySelectionTask extends ConfirmDialog {
    public final VideoSourceTask outer;

    public ApplySelectionTask(VideoSourceTask videoSourceTask, ActivityVideo activityVideo, String s) {
        super(activityVideo, s);
        this.outer = videoSourceTask;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onOk() {
        // The selection is cleared before the link check, so it is emptied even when the removal
        // fails.
        outer.video.selectedItems.clear();
        VideoSourceTask videoSourceTask = this.outer;
        ElementNode action = videoSourceTask.source.action;
        boolean failed = true;
        // 动作没有被引用时才从父节点移除
        if (VideoLibrary.getLinkedElements(action) == null) {
            ElementNode parent = action.parent;
            if (parent != null) {
                parent.removeChild(action);
            }
            // A node with no parent is not detached, but its resources are still released.
            action.removeResourcesRecursive();
            failed = false;
        }
        if(failed) {
            new ApplyFailedDialog(videoSourceTask.video, videoSourceTask.video.getResources().getString(R.string.dongzuoyingyong)).show();
            return;
        }
        VideoProject project = videoSourceTask.video.project;
        project.save();
        ActivityVideo activityVideo = videoSourceTask.video;
        activityVideo.actionAdapter.expandGroup(activityVideo.project.actionManager,true);
        activityVideo.actionAdapter.notifyDataSetChanged();
        activityVideo.updateActionListWidth();
    }
}
