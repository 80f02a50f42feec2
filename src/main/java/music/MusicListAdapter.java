/*
 * List adapter that shows each music entry, a map from string keys to values, as a row with the
 * file name, a size-and-duration line and a radio button. Rows are recycled through a view holder
 * stored as the view's tag. The radio button is checked only on the row at selectedIndex. Each
 * entry needs "filename", "id" and "size" values. "time" is optional; when it is absent, the
 * duration is measured from the entry's "uri" every time the row is bound.
 */
package music;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.dialog.VideoThumbnails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.TimeFormat;

public final class MusicListAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    public List<Map<String, Object>> items = new ArrayList<>();
    /**
     * -1 leaves every row unchecked.
     */
    public int selectedIndex = -1;

    public MusicListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        MusicViewHolder holder;
        if (view == null) {
            holder = new MusicViewHolder();
            view = this.inflater.inflate(R.layout.item_music, (ViewGroup) null);
            holder.nameView = (TextView) view.findViewById(R.id.filename);
            holder.infoView = (TextView) view.findViewById(R.id.fileinfotext);
            holder.radioButton = (RadioButton) view.findViewById(R.id.fileradio);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder attached when it was first inflated.
            holder = (MusicViewHolder) view.getTag();
        }

        Map<String, Object> item = this.items.get(position);
        String fileName = item.get("filename").toString();
        // Must be a Long; if the id is missing, the longValue() call below throws.
        Long fileId = (Long) item.get("id");
        holder.fileName = fileName;
        holder.fileId = fileId.longValue();
        holder.nameView.setText(holder.fileName);

        Integer duration = (Integer) item.get("time");
        if (duration == null) {
            // The measured duration is not stored back into the map, so it is measured again each
            // time this row is rebound.
            duration = Integer.valueOf(VideoThumbnails.getVideoDuration(this.activity, (Uri) item.get("uri")));
        }
        holder.infoView.setText(TimeFormat.formatSize(((Long) item.get("size")).longValue()) + "      " + TimeFormat.formatDuration(duration.intValue()));
        // Set on every bind, because a recycled view may still show the previous row's checked
        // state.
        holder.radioButton.setChecked(this.selectedIndex == position);
        return view;
    }
}
