/*
 * Backs a grid of square media cells. getView binds each recycled cell to an item from the
 * filtered list and shows its current thumbnail, plus a duration for videos. It hands unloaded
 * items to the Loader thread, which decodes them off the UI thread and posts each picture back
 * only if its cell still shows that item. The two-way link between MediaItem.holder and
 * MediaViewHolder.item makes that check possible. Check box changes arrive at onCheckChanged, and
 * getView turns an item's position in selected into the number on its box.
 */
package i3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.state.FlagHolder;
import app.util.DisplayUtils;
import app.util.TimeFormat;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.MyCheckBox;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Square cells of the media picker, each with its thumbnail, a check box that shows the pick's
 * number, and a video's length. selected keeps the picks in the order they were made; without
 * multiple a new pick replaces the old one.
 */
public class MediaAdapter extends BaseAdapter {

    /** Tells MyCheckBox the number to show on a checked box. */
    public static final class SelectionIndexDelegate implements MyCheckBox.IndexDelegate {
        public final MediaAdapter owner;

        public SelectionIndexDelegate(MediaAdapter owner) {
            this.owner = owner;
        }
    }

    /**
     * Makes thumbnails one at a time on its own thread, latest request first, and shows each in
     * the cell that still holds its item. Setting lock.value (under lock) ends it.
     */
    public static final class Loader extends Thread {
        public final Context context;
        public final int thumbSize;
        public final FlagHolder lock = new FlagHolder(false);
        public final LinkedList<MediaItem> queue = new LinkedList<MediaItem>();

        public Loader(Context context, int columns) {
            this.context = context;
            // One cell's width in pixels, at least 64: 1080 pixels over 4 columns gives 270, while
            // 20 columns gives 54, which is raised to 64. With 270, MediaItem.load halves a
            // 4000-pixel image while the next halving stays at or above 270, so it decodes at
            // sample 8, about 500 pixels.
            this.thumbSize = Math.max(64, context.getResources().getDisplayMetrics().widthPixels / Math.max(1, columns));
        }

        /**
         * Removing first keeps each item in the queue once and moves a repeated request to the
         * tail, which run takes next, so the cells scrolled to last load first.
         */
        public void enqueue(MediaItem item) {
            synchronized (lock) {
                queue.remove(item);
                queue.addLast(item);
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                MediaItem item;
                synchronized (lock) {
                    // Sleeps until there is work or a stop; an interrupt while waiting also ends
                    // the thread.
                    while (!lock.value && queue.isEmpty()) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (lock.value) {
                        return;
                    }
                    // The item is taken under the lock but decoded outside it, so enqueue never
                    // waits on a slow load.
                    item = queue.removeLast();
                }
                item.load(context, thumbSize);
                final MediaItem done = item;
                // Read after loading because getView may have moved the item to another cell
                // meanwhile; null means no cell shows it now.
                final MediaViewHolder holder = item.holder;
                if (holder != null) {
                    holder.imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread, where getView rebinds cells, so a cell that
                            // has moved on to another item keeps that item's picture.
                            if (holder.item == done) {
                                holder.imageView.setImageBitmap(done.thumbnail);
                            }
                        }
                    });
                }
            }
        }
    }

    public final int columns;
    public final Context context;
    public final boolean multiple;
    public ArrayList<MediaItem> items = new ArrayList<MediaItem>();
    public final ArrayList<MediaItem> selected = new ArrayList<MediaItem>();
    // Only names containing this text are shown (case ignored); null shows all.
    public String filter;
    public Loader loader;
    public final SelectionIndexDelegate indexDelegate = new SelectionIndexDelegate(this);

    public MediaAdapter(int columns, Activity context, boolean multiple) {
        this.columns = columns;
        this.context = context;
        this.multiple = multiple;
    }

    /**
     * With no filter this returns the live items list itself. Otherwise it builds a new list, on
     * each call, of the items whose name contains the filter ignoring case, leaving out items with
     * a null name. getCount, getItem and getItemId all index into this result.
     */
    public ArrayList<MediaItem> getShownItems() {
        if (filter == null || filter.isEmpty()) {
            return items;
        }
        ArrayList<MediaItem> shown = new ArrayList<MediaItem>();
        String f = filter.toLowerCase();
        for (MediaItem item : items) {
            if (item.name != null && item.name.toLowerCase().contains(f)) {
                shown.add(item);
            }
        }
        return shown;
    }

    @Override
    public int getCount() {
        return getShownItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getShownItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return getShownItems().get(position).id;
    }

    /** A check or uncheck of the box in holder. */
    public void onCheckChanged(MediaViewHolder holder, boolean checked) {
        // In single mode, a check while something is already picked replaces that pick and redraws
        // every cell, so the old cell's box shows unchecked. Otherwise the item is appended only
        // if it is absent, so selected never holds duplicates.
        MediaItem item = holder.item;
        if (checked) {
            if (!multiple && !selected.isEmpty()) {
                selected.clear();
                selected.add(item);
                notifyDataSetChanged();
                return;
            }
            if (!selected.contains(item)) {
                selected.add(item);
            }
        } else {
            // With picks A, B and C numbered 1, 2 and 3, unchecking A makes B show 1 and C show 2
            // after the redraw.
            selected.remove(item);
            // the numbers of the later picks move down
            if (multiple) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MediaViewHolder holder;
        if (convertView == null) {
            // Cell height is the grid's width over columns, or the screen width when the grid is
            // not measured yet (width 0); 1080 pixels over 4 columns gives 270-pixel cells.
            int cell = parent.getWidth() > 0 ? parent.getWidth() / columns : context.getResources().getDisplayMetrics().widthPixels / columns;
            FrameLayout root = new FrameLayout(context);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
            holder = new MediaViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setBackgroundColor(Color.LTGRAY);
            root.addView(holder.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.timeView = new TextView(context);
            holder.timeView.setTextColor(Color.WHITE);
            holder.timeView.setShadowLayer(2, 1, 1, Color.BLACK);
            root.addView(holder.timeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            holder.checkBox = new MyCheckBox(context);
            int box = DisplayUtils.dpToPx(context, 28);
            FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(box, box, Gravity.TOP | Gravity.END);
            root.addView(holder.checkBox, boxParams);
            holder.checkBox.setIndexDeleget(indexDelegate);
            holder.checkBox.setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // The listener captures this holder, so it reports whichever item the recycled
                    // cell shows when the box changes.
                    onCheckChanged(holder, checked);
                }
            }, R.drawable.checkbox_on, R.drawable.checkbox_off);
            root.setTag(holder);
            convertView = root;
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }
        MediaItem item = (MediaItem) getItem(position);
        // The old item is unlinked only if it still points here; if another cell has taken it
        // over, that link stays.
        if (holder.item != null && holder.item.holder == holder) {
            holder.item.holder = null;
        }
        holder.item = item;
        // This back link is how the Loader finds the cell once the thumbnail is ready.
        item.holder = holder;
        // A null thumbnail clears the previous item's picture from a recycled cell.
        holder.imageView.setImageBitmap(item.thumbnail);
        if (item.needsLoad() && loader != null) {
            loader.enqueue(item);
        }
        // Kind 4 is video; other kinds get an empty label so a recycled cell drops the old
        // duration.
        holder.timeView.setText(item.kind == 4 ? TimeFormat.formatDuration(item.duration) : "");
        int index = selected.indexOf(item);
        holder.checkBox.setChecked(index >= 0);
        if (index >= 0) {
            // Numbers follow pick order starting at 1; in single mode the one pick always shows 1.
            holder.checkBox.setCheckIndex(multiple ? index + 1 : 1);
        }
        return convertView;
    }
}
