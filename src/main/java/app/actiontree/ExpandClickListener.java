/*
 * Handles the expand button: it flips the enabled state that the button's label reflects, marks
 * the activity changed and redraws the adapter's current group.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoSourceTask;

import com.ixnelor.android.obdetia.video.ActivityVideo;
import com.ixnelor.android.obdetia.video.ActionAdapterImpl;

public final class ExpandClickListener implements View.OnClickListener {
    public final ActionMenu menu;
    public final ElementNode element;

    public ExpandClickListener(ActionMenu menu, ElementNode m) {
        this.menu = menu;
        this.element = m;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        // The new value inverts element.isEnabledRecursive(), the same reading ActionMenu used for
        // the label, and it is written to the row action's enabled field.
        boolean expanded = !element.isEnabledRecursive();
        VideoSourceTask task = (VideoSourceTask) menu;
        ActivityVideo activity = task.video;
        activity.changed = true;
        task.source.action.enabled = expanded;
        ActionAdapterImpl adapter = activity.actionAdapter;
        adapter.expandGroup(adapter.currentGroup, true);
        adapter.notifyDataSetChanged();
    }
}
