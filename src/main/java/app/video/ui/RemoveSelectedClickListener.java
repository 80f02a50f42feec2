/*
 * Moves the checked elements of the video activity's list down in the project, then saves and
 * refreshes both adapters and the video view. It returns early when nothing is checked or when the
 * project reports that the last checked item cannot move down.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.element.edit.ElementItem;

public final class RemoveSelectedClickListener implements View.OnClickListener {
    
    public final ActivityVideo activity;

    public RemoveSelectedClickListener(ActivityVideo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View p1) {

        ElementItem[] item = activity.elementAdapter.getCheckedItems();
        
        if (item.length == 0) {
            return;
        }
        
        if (!activity.project.canMoveDown(item[item.length - 1])) {
            return;
        }
        
        // Walks from the last checked item to the first, so the item cleared by the guard moves
        // before the ones above it.
        for (int i = 0; i < item.length; i++) {
            activity.project.moveElementDown(1, item[item.length - i -1]);
        }
        
        activity.project.save();
                
        activity.elementAdapter.setItems(activity.project.getElements());
        activity.elementAdapter.notifyDataSetChanged();
        activity.actionAdapter.notifyDataSetChanged();

        activity.videoView.bind(activity.project, true, true, true);
    }
}
