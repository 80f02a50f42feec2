/*
 * Handles the copy button: the row's action becomes the only selected item and cutMode is cleared,
 * so a later paste in StickClickListener adds duplicates and keeps the original.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoSourceTask;

public final class CopyClickListener implements View.OnClickListener {
    public final ActionMenu menu;

    public CopyClickListener(ActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        VideoSourceTask task = (VideoSourceTask) menu;
        task.video.selectedItems.clear();
        task.video.selectedItems.add(task.source.action);
        task.video.cutMode = false;
    }
}
