/*
 * Shows VideoLibrary folders in a grid, starting at the root folder, so the user can pick an item.
 * Tapping a directory opens it and clears the selection; tapping any other item toggles its
 * checkbox. The back button and back key climb to the parent folder. OK returns RESULT_OK carrying
 * the first selected item's name as "filename", and cancel finishes with the default canceled
 * result. The "rolename" extra preselects a video after the root is shown, and "excludename" is
 * passed to the adapter each time a folder is shown.
 */
package com.ixnelor.android.obdetia.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.util.DisplayUtils;

import java.util.ArrayList;

import app.video.ui.ItemViewHolder;
import app.video.ui.ThumbnailSource;
import app.video.ui.VideoDirectory;
import app.video.ui.VideoGridAdapter;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

public class ActivitySelectRole extends Activity
{
	/**
	 * Reads the ItemViewHolder stored in each cell's tag to tell directories from selectable
	 * items.
	 */
	public final class RoleItemClickListener implements GridView.OnItemClickListener
	{
		@Override
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			ItemViewHolder holder = (ItemViewHolder) v.getTag();

			if (holder.item instanceof VideoDirectory)
			{
				ActivitySelectRole.this.backButton.setVisibility(View.VISIBLE);
				ActivitySelectRole.this.titleText.setText(holder.item.getFileName());

				ActivitySelectRole.this.adapter.selectedItems.clear();

				showRole((VideoDirectory) holder.item);
			}
			else
			{
				// An item whose name equals the adapter's currentFileName cannot be toggled.
				if (!holder.item.getFileName().equals(ActivitySelectRole.this.adapter.currentFileName))
				{
					holder.checkBox.setChecked(!holder.checkBox.checked);
					ActivitySelectRole.this.adapter.setItemSelected(holder.item, holder.checkBox.checked);
				}
			}
		}
	}

	public TextView titleText;
	public ImageView backButton;
	public GridView roleList;

	public VideoGridAdapter adapter;

	public VideoDirectory currentRole;

	/**
	 * Replaces the adapter's items with the folder's subdirectories and remembers the folder, so
	 * the back button and back key can reach its parent.
	 */
	public final void showRole(VideoDirectory folder)
	{
		this.currentRole = folder;

		String excludename = getIntent().getStringExtra("excludename");

		this.adapter.setItems(this.currentRole.getSubdirectories(), excludename);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_video);

		// Tablets are locked to landscape here and get eight grid columns below.
		if (DisplayUtils.isTablet(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		this.titleText = findViewById(R.id.titletext);

		this.backButton = findViewById(R.id.backbutton);
		this.backButton.setVisibility(View.INVISIBLE);
		this.backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				// At the root, parent is null and the back button does nothing.
				if (ActivitySelectRole.this.currentRole.parent != null)
				{
					ActivitySelectRole.this.backButton.setVisibility(View.INVISIBLE);
					ActivitySelectRole.this.titleText.setText("");

					showRole(ActivitySelectRole.this.currentRole.parent);
				}
			}
		});

		TextView button = findViewById(R.id.okbutton);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				Intent intent = new Intent();

				ArrayList<String> filenames = new ArrayList<>();
				// Only the first selected name is returned, even when several are checked; with
				// none checked the result carries no "filename".
				for (ThumbnailSource item : ActivitySelectRole.this.adapter.getSelectedItems())
				{
					filenames.add(item.getFileName());
				}

				if (!filenames.isEmpty())
				{
					intent.putExtra("filename", filenames.get(0));
				}

				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		button = findViewById(R.id.cancelbutton);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				finish();
			}
		});

		this.roleList = findViewById(R.id.rolelist);
		if (DisplayUtils.isTablet(this))
		{
			this.roleList.setNumColumns(8);
		}
		this.roleList.setOnItemClickListener(new RoleItemClickListener());

		this.adapter = new VideoGridAdapter(this, true);
		this.adapter.selectionMode = true;
		this.roleList.setAdapter(this.adapter);

		showRole(VideoLibrary.getRootFolder());

		String currentname = getIntent().getStringExtra("rolename");
		if (currentname != null)
		{
			VideoProject v = VideoLibrary.getVideo(currentname);
			if (v != null)
			{
				this.adapter.setItemSelected(v, true);
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key climbs one level while not at the root; at the root it falls through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (currentRole.parent != null))
		{
			backButton.setVisibility(View.INVISIBLE);
			titleText.setText("");

			showRole(currentRole.parent);

			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
