/*
 * Handles list item clicks on ActionTreeViewHolder rows and drops any click within 500 ms of the
 * last handled one. It casts itself to VideoItemClickListener and works on that listener's outer
 * object. In multi-select mode a click toggles the row's action in selectedItems and its checked
 * state, then refreshes the action toolbar. Otherwise it unchecks every checked row, selects and
 * checks the clicked one, and opens a VideoSourceTask popup below the row's category image.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.actiontree.ActionTreeViewHolder;
import app.video.ui.VideoSourceTask;
import com.ixnelor.android.obdetia.video.VideoItemClickListener;

public abstract class ThrottledItemClickListener
        implements AdapterView.OnItemClickListener {
    public long lastClickTime = 0L;
    public long intervalMillis = 500L;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > intervalMillis) {
            lastClickTime = System.currentTimeMillis();
            // Only subclasses that are VideoItemClickListener work here; any other subclass throws
            // ClassCastException on its first handled click.
            VideoItemClickListener PI=(VideoItemClickListener)this;
            if (PI.outer.actionAdapter.multiSelect) {
                // The row's view carries its ActionTreeViewHolder as its tag.
                ActionTreeViewHolder p = (ActionTreeViewHolder) view.getTag();
                if (!PI.outer.actionAdapter.selectedItems.contains(p.action)) {
                    PI.outer.actionAdapter.selectedItems.add(p.action);
                    PI.outer.actionAdapter.setItemChecked(p, true);
                } else {
                    PI.outer.actionAdapter.selectedItems.remove(p.action);
                    PI.outer.actionAdapter.setItemChecked(p, false);
                }
                PI.outer.updateActionToolbar();
            } else {
                ActionTreeViewHolder p = (ActionTreeViewHolder) view.getTag();
                // Iterates over an array copy, so setItemChecked may change checkedItems during
                // the loop.
                for (ActionTreeViewHolder pp : (ActionTreeViewHolder[]) PI.outer.actionAdapter.checkedItems.toArray(new ActionTreeViewHolder[0])) {
                    PI.outer.actionAdapter.setItemChecked(pp, false);
                }
                PI.outer.actionAdapter.selectItem(p.action);
                PI.outer.actionAdapter.setItemChecked(p, true);
                // The boolean argument is true when the outer object's own selectedItems is
                // non-empty.
                PopupWindow pw = new VideoSourceTask(PI.outer, PI.outer, p.action, !PI.outer.selectedItems.isEmpty(), p);
                View parentView=p.cateImage;
                if (!pw.isShowing()) {
                    int[] l = { 0, 0 };
                    parentView.getLocationOnScreen(l);
                    int parentX = l[0];
                    int parentY = l[1];
                    int parentHeight = parentView.getHeight();
                    // Places the popup's top at the image's bottom edge, e.g. an image at y=300
                    // with height 80 puts it at y=380.
                    parentY += parentHeight;
                    pw.showAtLocation(parentView, 8388659, parentX, parentY);
                } else {
                    pw.dismiss();
                }
            }
        }
    }
}
