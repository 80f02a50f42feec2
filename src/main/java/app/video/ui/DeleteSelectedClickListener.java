/*
 * Moves the checked elements of the video project up, then saves and refreshes the adapters and
 * the video view.
 */
package app.video.ui;

import android.view.View;

import app.element.edit.ElementItem;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class DeleteSelectedClickListener implements View.OnClickListener {
    public final ActivityVideo video;
    public DeleteSelectedClickListener(ActivityVideo video) {
        this.video = video;
    }
    @Override
    public final void onClick(View view) {
        // 上移项目
        ElementItem[] Items = video.elementAdapter.getCheckedItems();
        if (Items.length == 0) {
            return;
        }
        // Runs only when the first checked item sits below the top; at index 0, or -1 if it is
        // absent, nothing moves.
        if (video.project.elementList.indexOf(Items[0]) > 0) {
            for (ElementItem Item:Items) {
                video.project.moveElementUp(1, Item);
            }
            video.project.save();
            // Reloads the adapter from the project after saving so the list shows the new order.
            video.elementAdapter.setItems(video.project.getElements());
            video.elementAdapter.notifyDataSetChanged();
            video.actionAdapter.notifyDataSetChanged();
            video.videoView.bind(video.project, true, true, true);
        }
    }
}
