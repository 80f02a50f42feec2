/*
 * Shows a list of file names as numbered image rows and keeps a position-keyed selection. getView
 * reuses row views through ElementViewHolder and loads each bitmap from the project, uncached, on
 * every bind. moveItemUp and moveItemDown reorder items and then re-key selectedItems through
 * shiftSelections so each selection stays with its file.
 */
package app.actiontree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ImageElementView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.video.ui.VideoProject;

public final class ImageListAdapter extends BaseAdapter {
	public boolean selectionMode = false;
	/**
	 * Keys are positions in items, so any reorder must re-key this map; TreeMap keeps
	 * getSelectedItems in position order.
	 */
	public TreeMap<Integer,String> selectedItems = new TreeMap<Integer,String>();
	public LayoutInflater inflater;

	public ArrayList<String> items = new ArrayList<String>();

	public VideoProject imageLoader;

	public ImageListAdapter(Activity ctx, VideoProject imageLoader) {
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ElementViewHolder vh;
		if (view == null) {
			vh = new ElementViewHolder();
			view = inflater.inflate(R.layout.item_action_image, null);
			vh.imageView = (ImageElementView) view.findViewById(R.id.imageview);
			vh.titleView = (TextView) view.findViewById(R.id.indexview);
			vh.checkBox = (CheckBox) view.findViewById(R.id.filecb);
			view.setTag(vh);
		} else {
			vh = (ElementViewHolder) view.getTag();
		}
		vh.titleView.setText(String.valueOf(position + 1));
		vh.name = items.get(position);
		try {
			// A failed load is only logged, and the row's image view is left unchanged.
			Bitmap bitmap = imageLoader.loadBitmapUncached("", vh.name);
			vh.imageView.setBackgroundBitmap(bitmap, vh.name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (selectionMode) {
			vh.checkBox.setVisibility(View.VISIBLE);
			String item = selectedItems.get(position);
			if (item != null) {
				vh.checkBox.setChecked(true);
			} else {
				vh.checkBox.setChecked(false);
			}
		} else {
			// INVISIBLE rather than GONE keeps the checkbox's space in the layout.
			vh.checkBox.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public final boolean canMoveDown(String file) {
		if (items.size() < 2) {
			return false;
		}
		// A file not in the list gives index -1, which also returns true.
		return items.indexOf(file) < items.size() - 1;
	}

	public final void moveItemDown(int offset, String file) {
		int index = items.indexOf(file);
		if (index != items.size() - 1) {
			String selected = selectedItems.remove(index);
			// Example: moving the first of [a,b,c,d] by 2 puts it at index 2, giving [b,c,a,d]; b
			// and c shift from 1..2 to 0..1. Offsets past the end clamp to the last index.
			int index2 = index+offset;
			if (index2 > items.size() - 1) {
				index2 = items.size() - 1;
			}
			items.remove(file);
			items.add(index2, file);
			shiftSelections(index + 1, index2, -1);
			if(selected!=null){
				// The moved item's selection follows it; the rows it passed were re-keyed above.
				selectedItems.put(index2, selected);
			}
		}
	}

	public final void moveItemUp(int offset, String file) {
		int index = items.indexOf(file);
		if (index != 0) {
			String selected = selectedItems.remove(index);
			int index2 = index-offset;
			if (index2 < 0) {
				index2 = 0;
			}
			items.remove(file);
			items.add(index2, file);
			// Rows from the target index up to just above the old index each move one place down,
			// so their keys shift by +1.
			shiftSelections(index2, index - 1, 1);
			if(selected!=null){
				selectedItems.put(index2, selected);
			}
		}
	}

	private void shiftSelections(int from, int to, int delta) {
		// Writes into a new map so a shifted key cannot overwrite an entry not yet read.
		TreeMap<Integer,String> shifted = new TreeMap<Integer,String>();
		for (Map.Entry<Integer,String> e : selectedItems.entrySet()) {
			int k = e.getKey();
			shifted.put(k >= from && k <= to ? k + delta : k, e.getValue());
		}
		selectedItems.clear();
		selectedItems.putAll(shifted);
	}

	public final String[] getSelectedItems() {
		String[] f = selectedItems.values().toArray(new String[0]);
		return f;
	}

	public final void setAllSelected(boolean selected) {
		if (selected) {
			for(int i=0;i<items.size();i++){
				selectedItems.put(i, items.get(i));
			}
		} else {
			selectedItems.clear();
		}
	}

	public final void setItemSelected(int index, boolean selected) {
		if (selected) {
			String name=items.get(index);
			selectedItems.put(index, name);
		} else {
			selectedItems.remove(index);
		}
	}

}
