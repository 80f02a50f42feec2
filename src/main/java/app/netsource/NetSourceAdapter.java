/*
 * Backs the picker grid of SelectNetSourceActivity with DirectoryNode items. getView binds each
 * node to a recycled cell whose views sit in an ItemTag, and for template and font types it routes
 * a tap on the cell to take. take treats a name without a dot as a folder and asks the activity to
 * load it. Otherwise it shows a LoadingDialog, downloads and installs the file on a worker thread,
 * then returns to the UI thread to finish the activity with a result Intent or to show a toast.
 */
package app.netsource;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.MainApplication;
import app.dialog.LoadingDialog;
import app.dialog.ZipUtils;
import app.video.ui.VideoDirectory;
import app.video.ui.VideoLibrary;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.nets.NetSourceType;
import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid of SelectNetSourceActivity: a thumbnail (if any) and the name of each node of the page.
 * Images, music and effects are picked through the activity's item listener and OK button.
 * Templates and fonts are taken at a tap: a template archive is downloaded and imported into the
 * library and the folder it went to comes back as "name" ("" for the root); a font archive is
 * downloaded and unpacked into the font folder. A tap on a folder opens it.
 */
public class NetSourceAdapter extends BaseAdapter {
    public final Activity activity;
    public final NetSourceType type;
    public final int cells;
    public final LayoutInflater inflater;
    /**
     * Holds DirectoryNode objects only: getView casts every element to DirectoryNode.
     */
    public List items = new ArrayList();
    /**
     * Position of the highlighted cell, -1 for none; each bind compares its position with it.
     */
    public int selectedIndex = -1;
    /**
     * The tag last bound at selectedIndex, set in getView, so the owner can reach the highlighted
     * cell's views without a rebind.
     */
    public ItemTag selectedTag;

    public NetSourceAdapter(Activity activity, NetSourceType type, int cells) {
        this.activity = activity;
        this.type = type;
        this.cells = cells;
        this.inflater = LayoutInflater.from(activity);
    }

    /** Red behind the selected cell, none behind the others. */
    public void highlight(ItemTag tag, boolean selected) {
        tag.rootView.setBackgroundColor(selected ? Color.RED : Color.TRANSPARENT);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemTag tag;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ttf_source, null);
            tag = new ItemTag();
            tag.rootView = convertView.findViewById(R.id.rootview);
            tag.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            tag.textView = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(tag);
            if (type == NetSourceType.TEMPLETE || type == NetSourceType.TTF) {
                // The listener is attached once per inflated view and reads tag.node at tap time,
                // so a recycled cell always takes the node it was last bound to.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        take(tag.node);
                    }
                });
            }
        } else {
            tag = (ItemTag) convertView.getTag();
        }
        DirectoryNode node = (DirectoryNode) items.get(position);
        tag.node = node;
        // For example, fileName "a.ttf" with suffix "12K" shows "a.ttf 12K", and an empty suffix
        // shows the name alone.
        tag.textView.setText(node.suffix.isEmpty() ? node.fileName : node.fileName + " " + node.suffix);
        // The thumbnail is decoded from disk on the UI thread at every bind; a null thumbPath sets
        // a null bitmap, so a recycled cell does not keep another node's picture.
        tag.imageView.setImageBitmap(node.thumbPath != null ? BitmapFactory.decodeFile(node.thumbPath) : null);
        // Every bind sets the background, because a recycled view may still be red from another
        // position.
        highlight(tag, position == selectedIndex);
        if (position == selectedIndex) {
            selectedTag = tag;
        }
        return convertView;
    }

    /** A tap on a template or font cell. */
    public void take(final DirectoryNode node) {
        final SelectNetSourceActivity owner = (SelectNetSourceActivity) activity;
        // A name with no dot counts as a folder: "fonts" opens, while "a.zip" is downloaded.
        if (node.fileName.indexOf(".") == -1) {
            // a folder: open it
            node.page = 0;
            // A folder with no entries is not loaded, and the tap does nothing else.
            if (node.entries.size() != 0) {
                owner.loadDirectoryAsync(node);
            }
            return;
        }
        // The dialog is shown before the thread starts and is cancelled only in the UI runnable,
        // on success and failure alike.
        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        new Thread() {
            @Override
            public void run() {
                Intent result = null;
                // Download, import and unzip all run off the UI thread; any Throwable among them
                // leaves a null result, which leads to the toast.
                try {
                    File file = SelectNetSourceActivity.downloadFile(node.parent, node.fileName);
                    result = new Intent();
                    result.putExtra("netpathname", node.path);
                    result.putExtra("shortpathname", node.shortPath);
                    result.putExtra("filename", node.fileName);
                    if (type == NetSourceType.TEMPLETE) {
                        VideoDirectory dir = VideoLibrary.importArchive(file);
                        // A null directory or an import into the root both give "" as the name.
                        result.putExtra("name", dir == null || dir == VideoLibrary.getRootFolder() ? "" : dir.getFileName());
                    } else {
                        File ttfDir = new File(MainApplication.getTtfDir());
                        ttfDir.mkdirs();
                        ZipUtils.unzipFile(file, ttfDir);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    result = null;
                }
                final Intent done = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.cancel();
                        if (done != null) {
                            // The result goes back to whoever started the picker, and the picker
                            // closes.
                            activity.setResult(Activity.RESULT_OK, done);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.wufashibiegeshi), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }
}
