/*
 * Feeds a grid of ThumbnailSource items, drawing each as a VideoProject thumbnail or as a
 * VideoDirectory with up to four clip previews, with all cells sized once in the constructor.
 * setItems replaces the list and clears the selection. In selectionMode, a checkbox change goes
 * through ItemCheckListener to setItemSelected, which updates selectedItems and calls
 * notifyDataSetChanged so getView rebinds the visible cells with their new checked states.
 * getSelectedItems returns the selection sorted by file name.
 */
package app.video.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.MyCheckBox;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TreeMap;

import app.util.TimeFormat;

// 自定义网格适配器
public final class VideoGridAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * When true, selecting an item drops any earlier selection, and directories get no checkbox.
     */
    public boolean singleSelect;
    /**
     * The item with this file name never shows a checkbox, so it cannot be selected from the grid.
     */
    public String currentFileName;
    /**
     * Set in getView to the holder last bound to highlightedFileName; because holders are
     * recycled, it refers to whatever item that cell shows now.
     */
    public ItemViewHolder highlightedHolder;
    public String highlightedFileName;
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
    public Size itemSize;
    public ArrayList<ThumbnailSource> items = new ArrayList<ThumbnailSource>();
    public ArrayList<ThumbnailSource> selectedItems = new ArrayList<ThumbnailSource>();
    public boolean selectionMode = false;
    public LayoutInflater inflater;

    public VideoGridAdapter(Activity activity, boolean singleSelect) {
        this.activity = activity;
        this.singleSelect = singleSelect;
        inflater = LayoutInflater.from(activity);

        Size s = ActivityVideo.getContentSize(activity);

        // 计算宽度
        // 1. 计算可用总宽度
        int totalWidth = s.getWidth()
                - activity.getResources().getDimensionPixelOffset(R.dimen.gridviewhsp)
                - 2 * activity.getResources().getDimensionPixelOffset(R.dimen.gridviewleftright);

        int itemWidth;
        // Landscape splits the width into 8 columns; portrait or square content splits it into 2.
        if (s.getWidth() > s.getHeight()) {
            itemWidth = totalWidth / 8;
        } else {
            itemWidth = totalWidth / 2;
        }
        // 2. 根据16:9比例计算高度
        int itemHeight = (itemWidth * 16) / 9;
        // 3. 设置itemSize
        itemSize = new Size(itemWidth, itemHeight);
    }


    public ThumbnailSource[] getSelectedItems() {
        // Keyed by file name, so the array comes back in ascending name order and items sharing a
        // name collapse to the last one added; an empty selection gives an empty array.
        TreeMap<String, ThumbnailSource> treeMap = new TreeMap<String, ThumbnailSource>();
        for (ThumbnailSource item : selectedItems) {
            treeMap.put(item.getFileName(), item);
        }
        return treeMap.values().toArray(new ThumbnailSource[0]);
    }


    public void setItems(ThumbnailSource[] itemss, String currentFileName) {
        this.currentFileName = currentFileName;
        // Copies the array's elements, so later changes to the array itself do not reach the grid;
        // this method does not call notifyDataSetChanged.
        this.items.clear();
        for (ThumbnailSource item : itemss) {
            this.items.add(item);
        }
        selectedItems.clear();
    }

    public void setItemSelected(ThumbnailSource item, boolean selected) {
        // In single mode the list is cleared even on deselect, so unchecking leaves nothing
        // selected. In multi mode, selecting an item already present adds it a second time, and
        // removing drops one copy.
        if (singleSelect) {
            selectedItems.clear();
        }
        if (selected) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        notifyDataSetChanged();
    }

    public void bindHolder(ItemViewHolder holder) {
        // 设置更新时间
        holder.lastTimeText.setText(activity.getResources().getString(R.string.gengxinshijian) + formatter.format((Long) holder.item.getTimestamp()));
        // 设置显示时间（如果有）
        int time = holder.item.getIndex();
        // An index of -1 means no time label; the text is cleared so a recycled cell does not keep
        // the previous item's time.
        if (time != -1) {
            holder.timeText.setText(TimeFormat.formatDuration(time));
        } else {
            holder.timeText.setText("");
        }

        if (holder.item instanceof VideoProject) {
            holder.rootColorView.setAlpha(1.0f);
            Bitmap bitmap = holder.item.getThumbnail();
            // A null thumbnail clears the image rather than leaving the recycled cell's old
            // bitmap.
            if (bitmap != null) {
                holder.rootColorView.setImageBitmap(bitmap);
            } else {
                holder.rootColorView.setImageBitmap(null);
            }
            holder.dirImagesView.setVisibility(View.INVISIBLE);
        } else {
            // Every item that is not a VideoProject is taken to be a VideoDirectory; any other
            // type would throw ClassCastException here.
            VideoDirectory dir = (VideoDirectory) holder.item;
            holder.rootColorView.setAlpha(0.95f);
            holder.dirImagesView.setVisibility(View.VISIBLE);
            holder.rootColorView.setImageResource(R.drawable.dir);
            // 清空所有ImageView
            holder.imageView1.setBackground(null);
            // All four slots are cleared first, so a directory with fewer than four clips, or a
            // recycled cell, shows no stale previews.
            holder.imageView1.setImageBitmap(null);
            holder.imageView2.setBackground(null);
            holder.imageView2.setImageBitmap(null);
            holder.imageView3.setBackground(null);
            holder.imageView3.setImageBitmap(null);
            holder.imageView4.setBackground(null);
            holder.imageView4.setImageBitmap(null);

            // 按照顺序显示图片
            int index = 0;
            for (VideoProject clip : dir.getClips()) {
                // Clips fill the slots in iteration order and the loop breaks after the fourth; a
                // directory with two clips fills slots 1 and 2 only.
                if (index == 0) {
                    holder.imageView1.setBackgroundResource(R.drawable.round_background_gray);
                    holder.imageView1.setImageBitmap(clip.getBitmap(false));
                } else if (index == 1) {
                    holder.imageView2.setBackgroundResource(R.drawable.round_background_gray);
                    holder.imageView2.setImageBitmap(clip.getBitmap(false));
                } else if (index == 2) {
                    holder.imageView3.setBackgroundResource(R.drawable.round_background_gray);
                    holder.imageView3.setImageBitmap(clip.getBitmap(false));
                } else if (index == 3) {
                    holder.imageView4.setBackgroundResource(R.drawable.round_background_gray);
                    holder.imageView4.setImageBitmap(clip.getBitmap(false));
                    break;
                }
                index++;
            }
        }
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        // A new cell is inflated and its views are looked up once, then the holder rides on the
        // view tag for reuse.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.item_video, null);
            holder.rootView = convertView.findViewById(R.id.rootview);
            holder.checkBox = (MyCheckBox) convertView.findViewById(R.id.filecb);
            holder.rootColorView = (ImageView) convertView.findViewById(R.id.rootcolorview);
            holder.fileNameText = (TextView) convertView.findViewById(R.id.filename);
            holder.lastTimeText = (TextView) convertView.findViewById(R.id.lasttime);
            holder.timeText = (TextView) convertView.findViewById(R.id.timeview);
            holder.imageView1 = convertView.findViewById(R.id.imageview1);
            holder.imageView2 = convertView.findViewById(R.id.imageview2);
            holder.imageView3 = convertView.findViewById(R.id.imageview3);
            holder.imageView4 = convertView.findViewById(R.id.imageview4);
            holder.dirImagesView = convertView.findViewById(R.id.dirimagesview);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.item = items.get(position);

        // 设置复选框的显示和选中状态
        if (selectionMode) {
            // Checkbox rules apply in order: hidden for the current file, hidden for directories
            // in single-select mode, and otherwise shown with a new listener for this holder and
            // checked if selectedItems contains the item.
            if (holder.item.getFileName().equals(currentFileName)) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                if (singleSelect && holder.item instanceof VideoDirectory) {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setCheckStyle(new ItemCheckListener(holder), R.drawable.selectvideo, R.drawable.unselectvideo);
                    holder.checkBox.setChecked(selectedItems.contains(holder.item));
                }
            }
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        // 设置项目大小 - 使用预计算的值
        ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
        params.width = itemSize.getWidth();
        params.height = itemSize.getHeight();
        holder.rootView.setLayoutParams(params);

        // 设置文件名
        String fileName = holder.item.getFileName();
        // The file name must be at least 15 characters long, or substring throws
        // StringIndexOutOfBoundsException.
        holder.fileNameText.setText(activity.getResources().getString(R.string.chuangjianshijian) + fileName.substring(0, 15));
        // 绑定视图数据
        bindHolder(holder);

        // 记录特定文件的视图
        if (highlightedFileName != null && highlightedFileName.equals(holder.item.getFileName())) {
            highlightedHolder = holder;
        }
        return convertView;
    }

    /**
     * Holds the holder rather than the item, so a change applies to whatever item the cell is
     * bound to when the checkbox fires.
     */
    public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
        public ItemViewHolder holder;

        public ItemCheckListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            setItemSelected(holder.item, b);
        }
    }
}
