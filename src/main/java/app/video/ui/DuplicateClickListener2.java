package app.video.ui;

import android.view.View;

import app.element.edit.ElementItem;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.util.UUID;

public final class DuplicateClickListener2
        implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // An empty selection still saves and refreshes the list.
        ElementItem aelementitem[] = video.elementAdapter.getCheckedItems();
        for (int i = 0; i < aelementitem.length; i++)
        {
            ElementItem elementitem1 = aelementitem[i];
            // The copy gets a fresh id and is offset from the original
            ElementItem elementitem = elementitem1.copy();
            elementitem.text = UUID.randomUUID().toString();
            // The copy is 50 px larger each way, e.g. 200x100 becomes 250x150.
            elementitem.width = 50 + elementitem1.width;
            elementitem.height = 50 + elementitem1.height;
            video.project.insertElement(elementitem);
            // Each copy is inserted and drawn at once; the project is saved once after the loop.
            video.videoView.createElements(true, true, elementitem);
        }
        video.project.save();
        video.elementAdapter.setItems(video.project.getElements());
        video.elementAdapter.notifyDataSetChanged();
    }

    public final ActivityVideo video;


    public DuplicateClickListener2(ActivityVideo activityvideo)
    {
        video = activityvideo;
    }
}
