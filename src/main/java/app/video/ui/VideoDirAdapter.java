/*
 * List adapter whose rows are the library root, a NewFolderItem labelled R.string.newdir, and then
 * the root's direct subdirectories. The items are filled in the constructor from
 * VideoLibrary.getRootFolder. getView binds each VideoDirectory to a recycled row through a
 * DirViewHolder and shows its title and thumbnail.
 */
package app.video.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import java.util.ArrayList;

public final class VideoDirAdapter extends BaseAdapter {
    public ArrayList items = new ArrayList();

    public LayoutInflater inflater;

    public VideoDirAdapter(Activity activity) {
        activity.getContentResolver();
        // Position 0 is the root itself and position 1 is the new-folder entry, so subdirectories
        // start at position 2.
        items.add(VideoLibrary.getRootFolder());

        NewFolderItem newdir = new NewFolderItem(activity.getResources().getString(R.string.newdir));
        items.add(newdir);

        VideoDirectory root = VideoLibrary.getRootFolder();
        // subdirectories in reverse key order
        ArrayList reversed = new ArrayList();
        // TreeMap values come in ascending key order and each one is inserted at index 0, so keys
        // a, b, c end up listed as c, b, a.
        for (VideoDirectory vd : root.subdirectories.values()) {
            reversed.add(0, vd);
        }
        VideoDirectory[] list = (VideoDirectory[]) reversed.toArray(new VideoDirectory[0]);

        for (VideoDirectory vd : list) {
            items.add(vd);
        }

        inflater = LayoutInflater.from(activity);

        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                VideoDirAdapter.this.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirViewHolder holder = null;
        View reuseView = null;

        // A new row is inflated without a parent and tagged with its holder. A recycled row reuses
        // the holder from its tag, so only the binding below runs for it.
        if (convertView == null) {
            holder = new DirViewHolder();
            reuseView = inflater.inflate(R.layout.item_videodir, null);
            holder.thumbnail = (ImageView) reuseView.findViewById(R.id.imageview);
            holder.nameLabel = (TextView) reuseView.findViewById(R.id.nametext);
            reuseView.setTag(holder);
        } else {
            holder = (DirViewHolder) convertView.getTag();
            reuseView = convertView;
        }

        holder.dir = (VideoDirectory) items.get(position);
        holder.nameLabel.setText(holder.dir.title);
        // getThumbnail returns null for a directory without clips, and setImageBitmap(null) then
        // clears any image left over from a recycled row.
        holder.thumbnail.setImageBitmap(holder.dir.getThumbnail());

        return reuseView;
    }
}
