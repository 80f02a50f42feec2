/*
 * Handles the cut button: the row's action becomes the only selected item with cutMode set, so a
 * later paste in StickClickListener moves it and then empties the selection.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoSourceTask;

public final class CutClickListener implements View.OnClickListener {
    public final ActionMenu menu;

    public CutClickListener(ActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        VideoSourceTask task = (VideoSourceTask) menu;
        task.video.selectedItems.clear();
        task.video.selectedItems.add(task.source.action);
        task.video.cutMode = true;
    }
}
