/*
 * Robolectric tests of how MediaAdapter tracks picks made through each cell's checkBox. Each test
 * fills the adapter's items list, gets fresh cells through getView, toggles their checkBoxes and
 * then checks the adapter's selected list. The second test also reads the pick number that a
 * cell's indexView shows.
 */
package i3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The picks of the media picker: one pick replaces the other without "mult", picks are numbered
 * in order with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAdapterTest {

    /**
     * The name and content Uri carry the given id, so each item gets its own Uri; the other
     * constructor arguments are the same for every item.
     */
    private static MediaItem item(int id) {
        return new MediaItem(0, "p" + id + ".jpg", Uri.parse("content://media/external/images/media/" + id), id, 100, 10, 10, 0, null, 0);
    }

    /**
     * Passing no view to reuse makes getView build a new cell, and the holder comes back as that
     * view's tag. Calling this again after a toggle gives a cell bound to the adapter's current
     * state.
     */
    private static MediaViewHolder cell(MediaAdapter adapter, int position, Activity activity) {
        View view = adapter.getView(position, null, new FrameLayout(activity));
        return (MediaViewHolder) view.getTag();
    }

    @Test
    public void singlePickReplacesTheEarlierOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaAdapter adapter = new MediaAdapter(3, activity, false);
        MediaItem a = item(1), b = item(2);
        adapter.items.addAll(Arrays.asList(a, b));
        cell(adapter, 0, activity).checkBox.toggle();
        cell(adapter, 1, activity).checkBox.toggle();
        assertEquals(Arrays.asList(b), adapter.selected);
    }

    @Test
    public void multiplePicksAreNumberedInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaAdapter adapter = new MediaAdapter(3, activity, true);
        MediaItem a = item(1), b = item(2), c = item(3);
        adapter.items.addAll(Arrays.asList(a, b, c));
        // The third item is picked first, so the expected order c, a shows that selected follows
        // the order of toggles rather than list position.
        cell(adapter, 2, activity).checkBox.toggle();
        MediaViewHolder first = cell(adapter, 0, activity);
        first.checkBox.toggle();
        assertEquals(Arrays.asList(c, a), adapter.selected);
        assertEquals("2", first.checkBox.indexView.getText().toString());

        // Toggling c again removes that pick, which moves a to first place; a freshly bound cell
        // for a then shows 1 instead of 2.
        cell(adapter, 2, activity).checkBox.toggle();
        assertEquals(Arrays.asList(a), adapter.selected);
        assertEquals("1", cell(adapter, 0, activity).checkBox.indexView.getText().toString());
    }
}
