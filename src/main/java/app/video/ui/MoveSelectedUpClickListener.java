/*
 * Moves the elements checked in the video activity's list upward in the project, then saves and
 * refreshes both adapters and the video view. Nothing changes when no item is checked or when the
 * first checked item is at index 0.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.element.edit.ElementItem;

public final class MoveSelectedUpClickListener implements View.OnClickListener {
    
    public final ActivityVideo activity;

    public MoveSelectedUpClickListener(ActivityVideo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View p1) {

        ElementItem[] items = activity.elementAdapter.getCheckedItems();
        
        if (items.length == 0) {
            return;
        }
        
        ElementItem item = items[0];
        
        // Also false when indexOf returns -1, so a first item that is absent from elementList
        // changes nothing.
        if (activity.project.elementList.indexOf(item) > 0) {
            
            // Computed once from the first checked item and passed unchanged to every move call.
            int index = activity.project.elementList.indexOf(items[0]);
            
            for (var aitem : items) {
                activity.project.moveElementUp(index, aitem);
            }
            activity.project.save();
            
            activity.elementAdapter.setItems(activity.project.getElements());
            activity.elementAdapter.notifyDataSetChanged();
            activity.actionAdapter.notifyDataSetChanged();

            activity.videoView.bind(activity.project, true, true, true);
        }
    }
}
