/*
 * Lists a project's elements filtered by the type extra, lets the user check one and returns its
 * id and label. Types 1/11, 2/22, 4/44, 5/55 and 6/66 keep text, picture, color, web and toggle
 * elements, type 3 keeps VideoProject entries and hides the add button, and type 0 keeps all. An
 * empty list outside type 3 opens NewLayerConfirmDialog, and addElement creates, saves and selects
 * a new element of the matching kind. The element named by the elementid extra starts selected.
 */
package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.element.edit.ColorElement;
import app.element.edit.ElementItem;
import app.element.edit.ElementViewHolder;
import app.element.edit.NewLayerConfirmDialog;
import app.element.edit.PictureElement;
import app.element.edit.TextElement;
import app.element.edit.ToggleElement;
import app.element.edit.WebElement;
import app.dialog.TouchFadeListener;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import com.ixnelor.android.obdetia.R;

import app.util.DisplayUtils;

import java.util.LinkedHashMap;

public class ActivitySelectElement extends Activity {
	public ListView elementList;
	public VideoProject project;
	public SelectElementAdapter adapter;
	/**
	 * Keyed by element.text in project order; a second element with the same text replaces the
	 * first one's value but keeps its place.
	 */
	public LinkedHashMap selectableElements = new LinkedHashMap();
	
	public int elementType = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_element);
		
		if (DisplayUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		project = VideoLibrary.getVideo(getIntent().getStringExtra("filename"));
		
		((TextView) findViewById(R.id.okbutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A selectedIndex of -1 means nothing is checked, and OK then does nothing.
				int selectedIndex = adapter.selectedIndex;
				ElementItem select;
				if (selectedIndex != -1) {
					select = (ElementItem) adapter.items.get(selectedIndex);
				} else {
					select = null;
				}
				if (select != null) {
					Intent intent = new Intent();
					// The element's text serves as its id; index carries the display label from
					// ElementItem.getLabel, not a list position.
					intent.putExtra("elementid", select.text);
					intent.putExtra("index", ElementItem.getLabel(select.type, ActivitySelectElement.this));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		((TextView) findViewById(R.id.cancelbutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel finishes without setting a result, so the caller gets RESULT_CANCELED.
				finish();
			}
		});
		
		elementType = getIntent().getIntExtra("type", 0);
		
		View addView = findViewById(R.id.addeleview);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addElement(ActivitySelectElement.this);
			}
		});
		addView.setOnTouchListener(new TouchFadeListener(addView));
		
		// Type 3 has no branch in addElement, so its add button is hidden.
		if (elementType == 3) {
			addView.setVisibility(View.INVISIBLE);
		}
		
		elementList = (ListView)findViewById(R.id.elementlist);
		elementList.setOnItemClickListener(new ListItemClickListener());
		adapter = new SelectElementAdapter(this, project);
		elementList.setAdapter(adapter);
		
		selectableElements.clear();
		
		if (elementType == 0) {
			for (ElementItem element : project.getElements()) {
				selectableElements.put(element.text, element);
			}
		} else if (elementType == 1
			|| elementType == 11) {
			for (ElementItem element : project.getElements()) {
				if (element instanceof TextElement) {
					selectableElements.put(element.text, element);
				}
			}
		} else if (elementType == 2
			|| elementType == 22) {
			for (ElementItem element : project.getElements()) {
				if (element instanceof PictureElement) {
					selectableElements.put(element.text, element);
				}
			}
		} else if (elementType == 3) {
			for (ElementItem element : project.getElements()) {
				if (element instanceof VideoProject) {
					selectableElements.put(element.text, element);
				}
			}
		} else if (elementType == 4
			|| elementType == 44) {
			for (ElementItem element : project.getElements()) {
				if (element instanceof ColorElement) {
					selectableElements.put(element.text, element);
				}
			}
		} else if (elementType == 5
			|| elementType == 55) {
			for (ElementItem element : project.getElements()) {
				if (element instanceof WebElement) {
					selectableElements.put(element.text, element);
				}
			}
		} else if (elementType == 6
			|| elementType == 66) {
			for (ElementItem element : project.getElements()) {
				if (element instanceof ToggleElement) {
					selectableElements.put(element.text, element);
				}
			}
		}
		
		// values() keeps insertion order, so the list follows the project's order.
		adapter.setItems((ElementItem[])selectableElements.values().toArray(new ElementItem[] {}));
		adapter.notifyDataSetChanged();
		
		if (selectableElements.isEmpty() && elementType != 3) {
			new NewLayerConfirmDialog(this, this).show();
		}
		
		String selectid = getIntent().getStringExtra("elementid");
		if (selectid != null) {
			// An id that is not among the filtered elements gives null, which is passed to
			// selectItem as is.
			ElementItem element = (ElementItem) selectableElements.get(selectid);
			
			adapter.selectItem(element);
			adapter.notifyDataSetChanged();
		}
	}
	
	public final class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
			// The row's ElementViewHolder, taken from the view tag, supplies the element; it is
			// checked, selected, and kept as lastHolder.
			ElementViewHolder holder = (ElementViewHolder) view.getTag();
			holder.checkBox.setChecked(true);
			
			adapter.selectItem(holder.element);
			adapter.lastHolder = holder;
		}
	}
	
	/**
	 * Static helper taking the activity; a type with no branch here, such as 3, creates nothing.
	 */
	public static void addElement(ActivitySelectElement ActivitySelectElement) {
		ElementItem element = null;
		if (ActivitySelectElement.elementType == 0) {
			// Type 0 gets a PictureElement with #000000, while types 2 and 22 use #ff000000.
			element = new PictureElement(ActivitySelectElement.project);
			((PictureElement)element).color = "#000000";
		} else if (ActivitySelectElement.elementType == 2
			|| ActivitySelectElement.elementType == 22) {
			element = new PictureElement(ActivitySelectElement.project);
			((PictureElement)element).color = "#ff000000";
		} else if (ActivitySelectElement.elementType == 1
			|| ActivitySelectElement.elementType == 11) {
			element = new TextElement(ActivitySelectElement.project);
			((TextElement)element).text2 = "示例";
		} else if (ActivitySelectElement.elementType == 4) {
			element = new ColorElement(ActivitySelectElement.project);
			((ColorElement)element).color = "#ff000000";
		} else if (ActivitySelectElement.elementType == 44) {
			element = new ColorElement(ActivitySelectElement.project);
			((ColorElement)element).color = "#ff000000";
		} else if (ActivitySelectElement.elementType == 5
			|| ActivitySelectElement.elementType == 55) {
			element = new WebElement(ActivitySelectElement.project);
			((WebElement)element).url = "www.baidu.com";
		} else if (ActivitySelectElement.elementType == 6
			|| ActivitySelectElement.elementType == 66) {
			element = new ToggleElement(ActivitySelectElement.project);
		}
		
		if (element != null) {
			// A random UUID becomes the element's text, the key used by the map and returned as
			// elementid.
			element.text = java.util.UUID.randomUUID().toString();
			
			// nextInt(100) gives 0 to 99, so width and height grow by the same 50 to 149; a draw
			// of 30 adds 80 to both.
			int randomSpread = new java.util.Random().nextInt(100) + 50;
			element.width += randomSpread;
			element.height += randomSpread;
			
			// The element is inserted and the project saved before the list updates, and it is
			// also added to extraList.
			ActivitySelectElement.project.insertElement(element);
			ActivitySelectElement.project.save();
			ActivitySelectElement.project.extraList.add(element);
			
			// A new text means a new map key, so the element is appended last and then selected.
			ActivitySelectElement.selectableElements.put(element.text, element);
			ActivitySelectElement.adapter.setItems((ElementItem[])ActivitySelectElement.selectableElements.values().toArray(new ElementItem[] {}));
			ActivitySelectElement.adapter.selectItem(element);
			ActivitySelectElement.adapter.notifyDataSetChanged();
		}
	}
}
