/*
 * Handles the add button of the row menu: it closes that menu and opens a VideoTaskWrapper
 * add-action popup for the same element, anchored below the row.
 */
package app.actiontree;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.video.ui.VideoSourceTask;
import app.video.ui.VideoTaskWrapper;

public final class AddActionClickListener implements View.OnClickListener {
    public final ActionMenu menu;
    public final ElementNode element;

    public AddActionClickListener(ActionMenu menu, ElementNode m) {
        this.menu = menu;
        this.element = m;
    }

    @Override
    public final void onClick(View paramView) {
        this.menu.dismiss();
        ActionMenu menu = this.menu;
        ElementNode element = this.element;
        // The cast fails with ClassCastException unless the row menu is a VideoSourceTask, which
        // supplies the activity and the row's line view.
        VideoSourceTask task = (VideoSourceTask) menu;
        PopupWindow window = new VideoTaskWrapper(task, task.video, element);
        View anchor = task.source.line;
        if (!window.isShowing()) {
            // show the add menu right below the row
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int top = location[1];
            // y is the anchor's bottom edge on screen: a row at top 300 px that is 48 px tall
            // gives y 348.
            int y = anchor.getHeight() + top;
            window.showAtLocation(anchor, Gravity.START | Gravity.TOP, location[0], y);
        } else {
            window.dismiss();
        }
    }
}
