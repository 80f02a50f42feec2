package app.netsource;

import android.view.View;

import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;

/**
 * Posted to the UI thread when a page of node is loaded: previous page only past the first page,
 * next page only when entries remain after endIndex, parent only below the start folder.
 */
public final class PageUpdater implements Runnable {
    public final SelectNetSourceActivity activity;
    public final DirectoryNode node;
    public final int endIndex;

    public PageUpdater(SelectNetSourceActivity activity, DirectoryNode node, int endIndex) {
        this.activity = activity;
        this.node = node;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        setEnabled(activity.backView, node.page > 0);
        setEnabled(activity.nextView, endIndex < node.entries.size());
        setEnabled(activity.topView, node.parent != null && !node.path.equals(activity.baseUrl));
    }

    private static void setEnabled(View view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }
}
