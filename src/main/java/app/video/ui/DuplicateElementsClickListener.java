package app.video.ui;

import android.view.View;

import app.element.edit.ElementItem;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.util.UUID;

public final class DuplicateElementsClickListener
        implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // An empty selection still saves and refreshes the list.
        ElementItem[] checkedItems = video.elementAdapter.getCheckedItems();
        for (int i = 0; i < checkedItems.length; i++)
        {
            ElementItem original = checkedItems[i];
            // The copy gets a fresh id and is offset from the original
            ElementItem copy = original.copy();
            copy.text = UUID.randomUUID().toString();
            // width and height hold the left and top margins, so the copy sits 50 px right of and
            // below the original, e.g. (200,100) becomes (250,150).
            copy.width = 50 + original.width;
            copy.height = 50 + original.height;
            video.project.insertElement(copy);
            // Each copy is inserted and drawn at once; the project is saved once after the loop.
            video.videoView.createElements(true, true, copy);
        }
        video.project.save();
        video.elementAdapter.setItems(video.project.getElements());
        video.elementAdapter.notifyDataSetChanged();
    }

    public final ActivityVideo video;


    public DuplicateElementsClickListener(ActivityVideo activityvideo)
    {
        video = activityvideo;
    }
}
