/*
 * Lets the user pick one audio file from the device media store and returns it to the caller.
 * loadSongs reads the media store once into songs, keyed by id and ordered newest first.
 * filterSongs rebuilds filteredSongs from songs using the search text, puts the selected song
 * first, and records each song's row in positions. Row clicks update selectedId and selectedName,
 * and confirmSelection returns the song's content Uri with a "name" extra. A long press plays a
 * preview on a PreviewThread while a PlayDialog is shown, and PreviewHanlder cancels that dialog
 * on the UI thread when playback ends or fails.
 */
package com.ixnelor.android.obdetia.tools.music;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.ad.MyAdActivity;

import app.dialog.PlayDialog;
import app.dialog.TouchFadeListener;

import music.MusicListAdapter;
import music.MusicViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class MyActivitySelectMusic extends MyAdActivity implements OnClickListener {

	public static final int NONE = 0;

	// 容器控件：列表
	public ListView listView;
	// 本地已扫描的歌曲信息列表
	public LinkedHashMap songs = new LinkedHashMap<>();
	// 过滤后的歌曲信息列表（可修改）
	public ArrayList filteredSongs = new ArrayList<>();
	// 记录所有歌曲在 filteredSongs 中的位置
	public HashMap positions = new HashMap<>();
	// 适配器
	public MusicListAdapter adapter;
	// 搜索关键字
	public EditText edtFind;

	// 当前已选中的歌曲编号
	public Long selectedId = null;
	// 当前已选中的歌曲显示名称
	public String selectedName = null;
	// 上次应用的搜索条件，当该值变化时，需要重新过滤歌曲信息列表
	public String lastFilter = "";

	/** 预听播放的线程 */
	public PreviewThread preview;
	/** 预听播放结束后关闭对话框的消息处理器 */
	public PreviewHanlder handler;
	/** 预听播放时显示的对话框 */
	public PlayDialog dialog;

	@Override
	public final void onSaveInstanceState(Bundle state) {
	}

	/**
	 * Still loads the list when permission is refused; loadSongs only queries while songs is
	 * empty, so it repeats nothing after a successful load.
	 */
	@Override
	public final void onPermissionDenied() {
		loadSongs();
	}

	@Override
	public final void onCreate(Bundle state) {
		// 界面创建
		super.onCreate(state);
		setContentView(R.layout.activity_select_music);
		requestStoragePermission(getResources().getString(R.string.yinyuequanxian));

		// 透明状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 透明导航条
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		// 为确认按钮绑定单击事件（当用户点击确认按钮时，关闭当前 Activity，并将当前已选中的歌曲信息返回）
		View btnOk = findViewById(R.id.okbutton);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSelection();
			}
		});
		btnOk.setOnTouchListener(new TouchFadeListener(btnOk));
		// 为取消按钮绑定单击事件（当用户点击取消按钮时，关闭当前 Activity）
		View btnCancel = findViewById(R.id.cancelbutton);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCancel.setOnTouchListener(new TouchFadeListener(btnCancel));

		// 获取歌曲展示列表
		listView = (ListView) findViewById(R.id.filelistview);
		// 创建列表项适配器
		adapter = new MusicListAdapter(this);
		listView.setAdapter(adapter);
		// 列表单击事件
		listView.setOnItemClickListener(new SelectItemListener());
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is cast to an adapter index; a null item skips the preview, but the
				// long press is still consumed by returning true.
				Map tune = (Map) adapter.getItem((int) id);
				if (tune != null) {
					String fileid = String.valueOf(tune.get("id"));
					// Stopping an earlier preview makes its isPlaying loop end, so that thread
					// restores the volume and cancels its own dialog; errors such as an already
					// released player are swallowed.
					if (preview != null && preview.player != null) {
						try {
							preview.player.stop();
						} catch (Throwable e) {
						}
					}
					// OK on the dialog stops the current player; its thread then ends and cancels
					// this dialog through handler.
					dialog = new PlayDialog(MyActivitySelectMusic.this) {
						@Override
						public final void onOk() {
							if (preview != null && preview.player != null) {
								try {
									preview.player.stop();
								} catch (Throwable e) {
								}
							}
						}
					};
					dialog.show();
					// PreviewThread reads the dialog and preview fields while it is constructed,
					// so it must be created after dialog is assigned and before preview is
					// replaced; that way it holds the older thread to join.
					preview = new PreviewThread(fileid);
					preview.start();
				}
				return true;
			}
		});
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// UI thread, so preview threads can post dialog cancellation here.
		handler = new PreviewHanlder();

		// 清空按钮
		ImageView deltext = (ImageView) findViewById(R.id.deltext);
		deltext.setOnClickListener(this);
		deltext.setOnTouchListener(new TouchFadeListener(deltext));
		// 关键字输入框
		edtFind = (EditText) findViewById(R.id.findedittext);
		// 设置搜索条件输入框的属性
		edtFind.setInputType(InputType.TYPE_CLASS_TEXT);
		// 监听搜索条件变化
		edtFind.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Only afterTextChanged acts; filterSongs(false) does nothing unless the lowercased
			// text differs from lastFilter.
			@Override
			public void afterTextChanged(Editable s) {
				// 搜索条件发生变化，更新歌曲信息列表
				filterSongs(false);
			}
		});

		// 初始化歌曲信息列表
		loadSongs();
	}

	/**
	 * Runs after onCreate, which has already called loadSongs, so it only queries again when no
	 * songs were loaded before.
	 */
	@Override
	public final void onStart() {
		// 重新加载歌曲信息列表
		loadSongs();
		super.onStart();
	}

	public final class SelectItemListener implements AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 列表项被点击之后，更新当前已选中的歌曲编号和显示名称
			MusicViewHolder holder = (MusicViewHolder) view.getTag();
			// The row's view tag supplies the id and name, so selection reads them from the
			// clicked view rather than from filteredSongs.
			selectedId = holder.fileId;
			selectedName = holder.fileName;
			// 更新列表项的选中状态
			adapter.selectedIndex = position;
			holder.radioButton.setChecked(true);
			adapter.notifyDataSetChanged();
		}
	}

	// 初始化歌曲信息列表
	public final void loadSongs() {
		// songs is filled only once; later calls do nothing, so media added while the activity
		// lives is not picked up, and a failed or empty load is retried.
		if (songs.isEmpty()) {
			// 获取预先选中的歌曲编号
			String fileid = getIntent().getStringExtra("file");
			// The "file" extra must be a decimal media id; an absent or empty extra means no
			// preselection.
			if (fileid != null && !fileid.isEmpty())
				selectedId = Long.valueOf(fileid);
			else
				selectedId = null;
			// 读取本地所有音乐文件信息
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			Cursor cursor = null;
			try {
				// Only API 29 and above also query DURATION, so only there does a song map carry a
				// "time" key.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// Sorted by DATE_MODIFIED descending, and songs keeps insertion order, so the
					// first entry is the most recently modified file.
					cursor = this.getContentResolver().query(uri, new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_MODIFIED }, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
				} else {
					cursor = this.getContentResolver().query(uri, new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED }, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
				}
				// A null cursor throws here and is caught below, which leaves songs empty.
				if (cursor.moveToFirst()) {
					do {
						long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
						String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
						long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
						// Files of zero size are left out of the list.
						if (size != 0) {
							Map map = new HashMap();
							map.put("filename", name);
							map.put("id", id);
							map.put("size", size);
							Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
							map.put("uri", contentUri);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
								int time = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
								map.put("time", time);
							}
							// Keyed by id; a repeated id would replace the map but keep its first
							// position in the order.
							songs.put(id, map);
						}
					} while (cursor.moveToNext());
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			// 更新歌曲信息列表
			filterSongs(true);
		}
	}

	/** 确认选定歌曲 */
	public final void confirmSelection() {
		Intent intent = new Intent();
		// With nothing selected, it falls back to the first entry of songs, the newest file,
		// rather than the first filtered row.
		if (selectedId == null && !songs.isEmpty()) {
			selectedId = ((Long) ((Map) songs.values().toArray()[0]).get("id")).longValue();
			selectedName = (String) ((Map) songs.values().toArray()[0]).get("filename");
		}
		// selectedId is still null only when no songs exist; the result is then RESULT_OK with no
		// data Uri.
		if (selectedId != null) {
			// 设置返回值
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selectedId);
			intent.setData(uri);
			intent.putExtra("name", selectedName);
		}
		// 设置返回值状态
		setResult(Activity.RESULT_OK, intent);
		// 退出当前 Activity
		super.finish();
	}

	// 更新歌曲信息列表
	public final void filterSongs(boolean forceRefresh) {
		// 获取搜索条件
		String searchTerm = edtFind.getText().toString().toLowerCase();
		// 如果搜索条件没有变化，并且不需要强制刷新列表，则无需更新列表项
		if (!lastFilter.equals(searchTerm) || forceRefresh) {
			// 更新列表项
			ArrayList newList = new ArrayList();
			// selectedTitle becomes non-null only when the selected id exists in songs; that song
			// is placed at row 0 whatever the search text.
			String selectedTitle = null;
			// 已选中的歌曲信息放在列表首位
			if (selectedId != null) {
				Map m = ((Map) songs.get(selectedId));
				if (m != null) {
					newList.add(m);
					selectedTitle = (String) m.get("filename");
					positions.put(selectedId, newList.size() - 1);
				}
			}
			// 过滤歌曲信息（非已选中的歌曲信息）
			for (Iterator it = songs.entrySet().iterator(); it.hasNext();) {
				Entry e = (Entry) it.next();
				String title = (String) ((Map) e.getValue()).get("filename");
				// 包含搜索关键字，且不是已选中的歌曲则添加进列表
				if (title.toLowerCase().contains(searchTerm) && (selectedTitle == null || !e.getKey().equals(selectedId))) {
					newList.add(e.getValue());
					positions.put(e.getKey(), newList.size() - 1);
				}
			}
			filteredSongs.clear();
			// The same filteredSongs list is refilled and handed to the adapter, so the adapter
			// always sees the latest filtered songs.
			filteredSongs.addAll(newList);
			// 更新列表项
			adapter.items = filteredSongs;
			adapter.notifyDataSetChanged();
			lastFilter = searchTerm;
			// 设置列表项的选中状态
			Integer position = null;
			if (selectedId != null) {
				position = (Integer) positions.get(selectedId);
			}
			// When the selected song is in songs, its position is 0. Otherwise the first row
			// becomes the selection, replacing a preselected id that was not found. An empty
			// result keeps the old selection.
			if (position != null) {
				// 存在已选中的歌曲，设为选中状态
				adapter.selectedIndex = position;
				listView.setSelection(position);
			} else if (!filteredSongs.isEmpty()) {
				// 否则，将列表第一项设为选中状态
				adapter.selectedIndex = 0;
				listView.setSelection(0);
				selectedId = ((Long) ((Map) filteredSongs.get(0)).get("id")).longValue();
				selectedName = (String) ((Map) filteredSongs.get(0)).get("filename");
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clearing the text fires afterTextChanged, which filters again with an empty term.
		if (id == R.id.deltext) {
			// 清空搜索关键字
			edtFind.setText("");
		}
	}

	/** 预听试听的运行线程 */
	public final class PreviewThread extends Thread {
		/** 媒体编号或资源文件路径 */
		public String path;
		/** 媒体播放器 */
		public MediaPlayer player;
		/** Dialog shown for this preview, cancelled when it ends */
		private PlayDialog owner = dialog;
		/** Preview started before this one, waited for before the volume is read */
		private PreviewThread previous = preview;

		/** 创建预听试听的运行线程 */
		public PreviewThread(String path) {
			this.path = path;
		}

		@Override
		public final void run() {
			// volume stays -1 until it is read, so the error path restores only a volume that was
			// actually saved.
			AudioManager audio = null;
			int volume = -1;
			try {
				// Waits for an earlier preview to restore the volume before reading it.
				if (previous != null) {
					// Joining first means the volume read below is the one the earlier preview
					// restored, not its temporary half volume.
					previous.join();
					previous = null;
				}
				// 创建媒体播放器
				player = new MediaPlayer();
				audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
				int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Integer division sets half of the maximum; for example, a maximum of 15 gives 7.
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0);
				// A path without "/" is taken as a media id and appended to the external audio
				// content URI; any other path is opened as an asset file descriptor.
				if (!path.contains("/")) {
					Uri uri = Uri.withAppendedPath(Uri.parse("content://media/" + "external" + "/audio/media"), "" + path);
					player.setDataSource(MyActivitySelectMusic.this, uri);
				} else {
					// 设置平台的音频资源
					AssetFileDescriptor base = getAssets().openFd(path);
					player.setDataSource(base.getFileDescriptor(), base.getStartOffset(), base.getLength());
				}
				// prepare is synchronous and blocks this worker thread, not the UI thread.
				player.prepare();
				player.start();
				// 判断是否正在播放，则锁定当前线程休息10毫秒，重新判断
				while (player.isPlaying())
					Thread.sleep(10);
				// 播放结束，回收对象
				player.release();
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				// 发出消息关闭预听对话框
				Message m = new Message();
				m.arg1 = 1;
				// Sending the captured owner cancels the dialog this preview opened, even if a
				// newer long press has replaced the dialog field.
				m.obj = owner;
				handler.sendMessage(m);
			} catch (Throwable t) {
				// The dialog is closed first, then the player is released and the volume restored,
				// with any further error ignored.
				Message m = new Message();
				m.arg1 = 1;
				m.obj = owner;
				handler.sendMessage(m);
				try {
					if (player != null)
						player.release();
					if (audio != null && volume >= 0)
						audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				} catch (Throwable e) {
				}
			}
		}
	}

	/** 预听播放结束后关闭对话框的消息处理器 */
	public final class PreviewHanlder extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			// arg1 1 marks a finished preview; other messages and a null dialog are ignored.
			if (msg.arg1 == 1) {
				PlayDialog done = (PlayDialog) msg.obj;
				if (done != null)
					done.cancel();
			}
		}
	}
}
