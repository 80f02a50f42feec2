/*
 * Lists the picker's media groups, each as a title with its count, in the TreeMap's key order. A
 * tap closes the dialog and points the picker's grid adapter at that group's items.
 */
package i3;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.media.MyActivitySelectMedia;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The folder list of the media picker: "all" first, then each folder with its count. A tap shows
 * that folder's media in the picker (the picks made so far stay).
 */
public abstract class SelectDirDialog extends Dialog {
    public final MyActivitySelectMedia activity;
    public final ArrayList<MediaGroup> groups = new ArrayList<MediaGroup>();

    public SelectDirDialog(final MyActivitySelectMedia activity, TreeMap mediaGroups) {
        super(activity, R.style.Theme_dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_mediadir);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ArrayList<String> labels = new ArrayList<String>();
        // the TreeMap's "" key (all media) sorts first
        for (Object o : mediaGroups.entrySet()) {
            // Map values are cast to MediaGroup, so a value of any other type fails here with a
            // ClassCastException.
            MediaGroup group = (MediaGroup) ((Map.Entry) o).getValue();
            groups.add(group);
            // groups and labels grow together, so one list position indexes both.
            labels.add(group.title + " (" + group.items.size() + ")");
        }
        ListView list = (ListView) findViewById(R.id.dirlist);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes first, then the grid switches to the chosen group.
                cancel();
                onGroupSelected(groups.get(position));
            }
        });
        findViewById(R.id.closebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void onGroupSelected(MediaGroup group) {
        ((TextView) activity.findViewById(R.id.titletext)).setText(group.title);
        // The adapter now shares the group's own list rather than a copy. selected is left alone,
        // so picks from other folders stay.
        activity.adapter.items = group.items;
        activity.adapter.notifyDataSetChanged();
        // Scrolls the grid back to its first cell for the new folder.
        activity.mediaGrid.setSelection(0);
    }
}
