/*
 * Moves the checked elements down the project's element list by the distance from the last checked
 * one to the end, then saves and refreshes both adapters and the video view.
 */
package app.video.ui;

import android.view.View;

import app.element.edit.ElementItem;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class PasteClickListener
        implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        ElementItem[] checkedItems = video.elementAdapter.getCheckedItems();
        if (checkedItems.length != 0)
        {
            // The whole move is skipped if the last checked element cannot move down.
            if (!video.project.canMoveDown(checkedItems[checkedItems.length - 1]))
                return;
            int i = -1 + video.project.getElements().length;
            VideoProject videoproject = video.project;
            ElementItem elementitem = checkedItems[checkedItems.length - 1];
            // With 5 elements and the last checked at index 2, j is 4 - 2 = 2.
            int j = i - videoproject.elementList.indexOf(elementitem);
            // Items are moved last-first, each by the same j.
            for (int k = 0; k < checkedItems.length; k++)
                video.project.moveElementDown(j, checkedItems[checkedItems.length - k - 1]);

            video.project.save();
            video.elementAdapter.setItems(video.project.getElements());
            video.elementAdapter.notifyDataSetChanged();
            video.actionAdapter.notifyDataSetChanged();
            video.videoView.bind(video.project, true, true, true);
        }
    }

    public final ActivityVideo video;

    public PasteClickListener(ActivityVideo activityvideo)
    {
        video = activityvideo;
    }
}
