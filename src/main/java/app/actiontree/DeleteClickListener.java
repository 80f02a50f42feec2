/*
 * Handles the delete button: after closing the row menu it shows an ApplySelectionTask dialog
 * built from the VideoSourceTask, the activity and the queyingshanchuma string. This listener
 * changes nothing in the tree itself.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.ApplySelectionTask;
import app.video.ui.VideoSourceTask;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class DeleteClickListener implements View.OnClickListener {
    public final ActionMenu menu;

    public DeleteClickListener(ActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        VideoSourceTask task = (VideoSourceTask) menu;
        ActivityVideo activity = task.video;
        // ask for confirmation before deleting
        new ApplySelectionTask(task, activity, activity.getResources().getString(R.string.queyingshanchuma)).show();
    }
}
