/*
 * Runs the app's home screen: a grid that browses the video library's folders and projects, with
 * buttons that start new projects, open the paint editor, and import or share media. onCreate
 * prepares timestamp files, wires every button, may start an update check, imports an archive
 * passed by ACTION_VIEW, and then shows the root folder. currentDir, adapter and the two selection
 * bars form shared state. showFolder, exitSelectMode and showThumbIndicator keep them in step, so
 * a long press enters selection mode and folder changes always leave it. Child screens are started
 * with request codes, and onActivityResult picks the follow-up for each, including a background
 * export thread for 30101.
 */
package com.ixnelor.android.obdetia;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.DexLoadCompleteListener;
import app.core.ExportHost;
import app.core.FinishActionDialog;
import app.core.LandscapeActionDialog;
import app.core.MainApplication;
import app.core.SwallowTouchListener;
import app.core.SwallowTouchListener2;
import app.dialog.ActivityLauncher;
import app.dialog.ConfirmDialog;
import app.dialog.FileUtils;
import app.dialog.FinishActivityDialog;
import app.dialog.LoadingDialog;
import app.dialog.SelectionListener;
import app.dialog.ThrottledClickListener;
import app.dialog.TouchFadeListener;
import app.dialog.UpdateChecker;
import app.dialog.UpdateHandler;
import app.file.FileOpener;
import app.io.FileSink;
import app.gif.dialog.GifEncoder;
import app.paint.dialog.PaintSettings;
import app.element.edit.ElementItem;
import app.video.ui.AspectRatioDialog;
import app.video.ui.ItemViewHolder;
import app.video.ui.SelectDirDialog;
import app.video.ui.ThumbnailSource;
import app.video.ui.VideoDirectory;
import app.video.ui.VideoGridAdapter;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;
import app.util.DisplayUtils;

import com.ixnelor.android.obdetia.effect.ForegroundEffectBaseImpl;
import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.obdetia.tools.MyCheckBox;
import com.ixnelor.android.obdetia.tools.SendFilesActivity;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends ActivitySelectColorImage {
	public static final int ZERO = 0;
	static {
		// The native library loads when the class is initialized, so it is available before any
		// instance reaches onCreate.
		System.loadLibrary("opencv_java460");
	}


	public VideoGridAdapter adapter;
	/**
	 * The folder the grid shows. onCreate sets it through showFolder(root), and the back key, the
	 * parent label and request 8899 all read it, so it is not null once onCreate has finished.
	 */
	public VideoDirectory currentDir;
	public GridView videoList;
	public TextView titleText;
	public View catalogRootView;
	public LinearLayout topLayout;
	public LinearLayout bottomLayout;

	public TextView deleteItemView;
	public TextView selectInfoView;
	public TextView shareItemView;
	public TextView cloneButton;
	public View cancelButton;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);

		// Each timestamp file is created only when it is missing, and it gets the current epoch
		// milliseconds as text, so later launches keep the first value. Failures are swallowed, so
		// a storage error never stops startup.
		try {
			SAFFile bannerTimeFile = MainApplication.getVtimeBannerFile();
			if (!bannerTimeFile.exists()) {
				bannerTimeFile.createNewFile();
				FileUtils.writeText(bannerTimeFile, String.valueOf(new Date().getTime()));
			}
		} catch (Exception e) {
		}
		if (!MainApplication.getItimeFile().exists()) {
			try {
				SAFFile itimeFile = MainApplication.getItimeFile();
				itimeFile.createNewFile();
				FileUtils.writeText(itimeFile, String.valueOf(new Date().getTime()));
			} catch (Exception e) {
			}
		}
		if (!MainApplication.getVtimeFile().exists()) {
			try {
				SAFFile vtimeFile = MainApplication.getVtimeFile();
				vtimeFile.createNewFile();
				FileUtils.writeText(vtimeFile, String.valueOf(new Date().getTime()));
			} catch (Exception e) {
			}
		}
		MainApplication app = MainApplication.instance;
		app.preLoadFadIntershAd();
		app.loadBanner(this, "YOUR_BANNER_AD_ID", (LinearLayout) findViewById(R.id.bannerview));


		// The entry buttons share one pattern: a click handler wrapped with 500L that launches
		// through ActivityLauncher, plus a TouchFadeListener on the same view.
		findViewById(R.id.setbutton).setOnClickListener(new ThrottledClickListener(500L) {
            @Override
            public void onThrottledClick() {
				ActivityLauncher.startActivityThrottled(MainActivity.this, new Intent(MainActivity.this, SetActivity.class));
			}
		});
		findViewById(R.id.setbutton).setOnTouchListener(new TouchFadeListener(findViewById(R.id.setbutton)));

		findViewById(R.id.helpbutton).setOnClickListener(new ThrottledClickListener(500L) {
            @Override
            public void onThrottledClick() {
				ActivityLauncher.startActivityThrottled(MainActivity.this, new Intent(MainActivity.this, HelpActivity.class));
			}
		});
		findViewById(R.id.helpbutton).setOnTouchListener(new TouchFadeListener(findViewById(R.id.helpbutton)));

		findViewById(R.id.cutvideobutton).setOnClickListener(new ThrottledClickListener(500L) {
            @Override
            public void onThrottledClick() {
				ActivityLauncher.startActivityThrottled(MainActivity.this, new Intent(MainActivity.this, ActivityCutMedia.class));

			}
		});
		findViewById(R.id.cutvideobutton).setOnTouchListener(new TouchFadeListener(findViewById(R.id.cutvideobutton)));
		findViewById(R.id.quyujianjibutton).setOnClickListener(new ThrottledClickListener(500L) {
            @Override
            public void onThrottledClick() {
				// The argument is the creation type: 0 comes from the new-video button, and 1, 2
				// and 3 come from these buttons. It later reaches ActivityVideo as "cuttype".
				startVideoCreation(1);
			}
		});
		findViewById(R.id.quyujianjibutton).setOnTouchListener(new TouchFadeListener(findViewById(R.id.quyujianjibutton)));
		View qushuiyinview = findViewById(R.id.qushuiyinbutton);
		qushuiyinview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickMediaForColor(new ExportHost(MainActivity.this));
			}
		});

		findViewById(R.id.shipinyinjiebutton).setOnClickListener(new ThrottledClickListener(500L) {
            @Override
            public void onThrottledClick() {
                startVideoCreation(2);
			}
		});
		findViewById(R.id.shipinyinjiebutton).setOnTouchListener(new TouchFadeListener(findViewById(R.id.shipinyinjiebutton)));
		findViewById(R.id.shipinlianjiebutton).setOnClickListener(new ThrottledClickListener(500L) {
            @Override
            public void onThrottledClick() {
                startVideoCreation(3);
			}
		});
		findViewById(R.id.shipinlianjiebutton).setOnTouchListener(new TouchFadeListener(findViewById(R.id.shipinlianjiebutton)));

		// The static checking flag is set to true before the check thread starts, so later
		// onCreate calls skip this whole block, trial test included.
		if (!UpdateChecker.checking) {
			String channel = getPackageName();
			String mychannel = null;
			boolean isCheckMyDebug = false;
			boolean expired = false;

			try {
				// 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled.
				// If the key is absent, mychannel stays null or equals throws, the catch swallows
				// it, and the update check still runs with the bare package name.
				mychannel = getPackageManager().getApplicationInfo(channel, 128).metaData.getString("UMENG_CHANNEL");
				isCheckMyDebug = mychannel.equals("mytest");
				if (isCheckMyDebug) {
					File lockFile = new File(MainApplication.instance.getFilesDir() + "/lock.opt");
					DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
					Date currentTime = new Date();

					// 设置锁定时间
					String lockTimeStr = "20230831_180000";
					// If parsing fails, lockTime stays at epoch 0, so any current time is after it
					// and the lock is applied at once.
					Date lockTime = new Date(0);
					try {
						MainApplication.instance.loadTrialConfig();
						lockTime = df.parse(lockTimeStr);
					} catch (ParseException e) {
					}
					// Once created, the lock file persists, so every later launch of this channel
					// shows the expired dialog and skips the update check.
					if (currentTime.after(lockTime) && !lockFile.exists()) {
						lockFile.createNewFile();
					}
					// 如果lock.opt文件存在则提示过期，并跳过更新检查
					if (lockFile.exists()) {
						FinishActivityDialog dialog = new FinishActivityDialog(this, getResources().getString(R.string.yiguoqi), this);
						dialog.show();
						expired = true;
					}
				}
			} catch (Exception e) {
			}

			if (!expired && UpdateChecker.isNetworkAvailable(this)) {
				if (mychannel!=null) {
					// Example: package name p and channel c give the channel string "p_c". With no
					// channel read, it stays "p".
					channel+="_"+mychannel;
				}
				try {
					int verCode = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
					UpdateHandler handler = new UpdateHandler(verCode, this);
					UpdateChecker.checking=true;
					new UpdateChecker.UpdateCheckThread(handler, channel).start();
				}catch (Throwable t){

				}
			}
		}

		titleText = findViewById(R.id.mulutext);
		catalogRootView = findViewById(R.id.mulurootview);
		findViewById(R.id.genmulutext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes up one level and then scrolls the new list to the folder just left, so the
				// user lands where they came from. At the root, parent is null and nothing
				// happens.
				VideoDirectory cltDir = currentDir;
				if (cltDir.parent != null) {
					showFolder(cltDir.parent);
					int index = adapter.items.indexOf(cltDir);
					if (index != -1) {
						videoList.smoothScrollToPosition(index);
					}
				}
			}
		});


		topLayout = findViewById(R.id.laytop);
		bottomLayout = findViewById(R.id.laybottom);
		deleteItemView = findViewById(R.id.delitemview);
		shareItemView = findViewById(R.id.shareitemview);
		cloneButton = findViewById(R.id.clonebutton);
		cancelButton = findViewById(R.id.cancelbutton);
		selectInfoView = findViewById(R.id.selectinfoview);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitSelectMode();
			}
		});
		cloneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog gets the current folder. The empty anonymous body adds nothing to
				// SelectDirDialog.
				new SelectDirDialog(MainActivity.this,currentDir){
				}.show();
			}
		});
		shareItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The selection is read before exitSelectMode, because exitSelectMode clears
				// adapter.selectedItems.
				ThumbnailSource[] selitems = adapter.getSelectedItems();
				MainActivity.this.exitSelectMode();
				// 按目录分组的文件映射
				LinkedHashMap<String, Map<String, String>> filesByFolder = new LinkedHashMap<>();
				Map<String, String> videoFiles = new HashMap<>();
				Map<String, String> sourceFiles = new HashMap<>();
				Map<String, String> miniImageFiles = new HashMap<>();
				Map<String, String> rootFiles = new HashMap<>();
				// A small marker file whose content is "1". It is created only if missing and
				// always goes into the root group of the share list.
				SAFFile cnFile=new SAFFile(MainApplication.getObdetiaDir()+"xiaohaodshpdzip");
				if (!cnFile.exists()){
					try {
						cnFile.createNewFile();
						FileUtils.writeText(cnFile, "1");
					}catch (Exception e){

					}
				}
				rootFiles.put(cnFile.getAbsolutePath(), "");
				// The keys name the groups that files are sorted into, in insertion order: "" for
				// root, then video, source and minimage. Each inner map goes from an absolute path
				// to a prefix.
				filesByFolder.put("",rootFiles);
				filesByFolder.put("video",videoFiles);
				filesByFolder.put("source",sourceFiles);
				filesByFolder.put("minimage",miniImageFiles);

				for(ThumbnailSource item:selitems){
					String item_prefix="";
					// Only a directory gives its video files a prefix, namely its own file name. A
					// single project's files get "".
					if ((item instanceof VideoDirectory)){
						item_prefix=item.getFileName();
					}
					List<Set<String>> list = new ArrayList<>();
					// A project gives its three sets directly. A directory merges the sets of each
					// of its clips into three new sets, so index 0 is always video, 1 is source
					// and 2 is minimage.
					if (item instanceof VideoProject){
						list = VideoProject.collectProjectFiles((VideoProject) item);
					} else {
						Set<String> videoDep = new HashSet<>();
						Set<String> sourceDep = new HashSet<>();
						Set<String> minimageDep = new HashSet<>();
						list.add(videoDep);
						list.add(sourceDep);
						list.add(minimageDep);
						VideoProject[] items=((VideoDirectory)item).getClips();
						for(VideoProject mitem:items){
							List<Set<String>> tlist=VideoProject.collectProjectFiles(mitem);
							for(String tname:tlist.get(0)){
								videoDep.add(tname);
							}
							for(String tname:tlist.get(1)){
								sourceDep.add(tname);
							}
							for(String tname:tlist.get(2)){
								minimageDep.add(tname);
							}
						}
					}
					// The maps are keyed by path, so a file needed by several selected items is
					// listed once. Its video prefix is the one from the last item that names it.
					for(String sitem:list.get(0)){
						videoFiles.put(sitem,item_prefix);
					}
					for(String sitem:list.get(1)){
						sourceFiles.put(sitem, "");
					}
					for(String sitem:list.get(2)){
						miniImageFiles.put(sitem, "");
					}
				}
				// The grouped file list travels to the share screen through the static pageCache,
				// not through the intent. The intent carries only the zip path and needzip.
				MainApplication.pageCache = filesByFolder;
				// The temp directory is emptied first, so the new timestamp-named zip starts from
				// a clean directory.
				FileUtils.clearDirectory(MainApplication.getTempDir(), null, false);
				SAFFile file = new SAFFile(MainApplication.getTempDir() + MainApplication.timestampFormat.format(new Date()) + ".zip");
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdir();
				}
				Intent intent = new Intent(MainActivity.this, SendFilesActivity.class);
				intent.putExtra("filepath", file.getAbsolutePath());
				intent.putExtra("needzip", true);
				ActivityLauncher.startActivityThrottled(MainActivity.this, intent);

			}
		});
		deleteItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A selected directory is expanded into its clips, so the projects list holds
				// single projects only. selitems keeps the directories for the folder clean-up at
				// the end.
				final ThumbnailSource[] selitems = adapter.getSelectedItems();
				final List<VideoProject> projects = new ArrayList<>();
				for (ThumbnailSource item : selitems) {
					if (item instanceof VideoProject) {
						projects.add((VideoProject) item);
					} else {
						VideoProject[] clips = (((VideoDirectory) item)).getClips();
						for(VideoProject mitem:clips){
							projects.add(mitem);
						}
					}
				}
				MainActivity.this.exitSelectMode();
				// The count shown is selitems.length, which counts a selected directory as one
				// item, however many clips it has.
				new ConfirmDialog(MainActivity.this, getResources().getString(R.string.shanchuxuanzhong) + selitems.length + getResources().getString(R.string.xiangma)) {

					@Override
					public void onOk() {
						final LoadingDialog loadingDialog = new LoadingDialog(MainActivity.this);
						loadingDialog.setCancelable(false);
						loadingDialog.show();
						// The reference scan and the deletions run off the UI thread behind a
						// non-cancelable loading dialog. Toasts and the refresh are posted back to
						// the UI thread.
						new Thread() {
							@Override
							public void run() {
								final Map<VideoProject, Set<VideoProject>> data = new HashMap<>();
								for (VideoProject project : projects) {
									final Set<VideoProject> innerpros = new HashSet<>();
									VideoLibrary.ensureLoaded(false);
									for (VideoProject tproject : VideoLibrary.videosByName.values()) {
										Map<String, VideoProject> tmap = new HashMap<>();
										// tmap collects the file names of the parent projects of
										// every project embedded in tproject. tproject counts as a
										// user of the project when that project's name appears
										// among them.
										for (ElementItem item : tproject.elementList) {
											if (item instanceof VideoProject) {
												VideoProject vp = (VideoProject) item;
												tmap.put(vp.getParentProject().fileName, vp.getParentProject());
											}
										}
										if (tmap.get(project.fileName) != null) {
											innerpros.add(tproject);
										}
									}
									data.put(project, innerpros);
								}

								// A user that is itself being deleted passes its own users on.
								// Example: select A and B, where B embeds A and D embeds B.
								// data[A]={B} and data[B]={D}, so A becomes {B,D}.
								for (final Map.Entry<VideoProject, Set<VideoProject>> entry : data.entrySet()) {
									//如果子集仍然被别的其他剧本占有也不做删除
									VideoProject[] temp = entry.getValue().toArray(new VideoProject[0]);
									for (VideoProject tempproject : temp) {
										Set<VideoProject> smp = data.get(tempproject);
										if (smp != null) {
											for (VideoProject ssmp : smp) {
												entry.getValue().add(ssmp);
											}
										}
									}
								}


								// The selected projects are dropped from every user set. In the
								// example A and B are left with {D}, so both are kept and toasted.
								// If only A and B were selected and nothing embedded B, A would
								// end with an empty set and be deleted.
								for (final Map.Entry<VideoProject, Set<VideoProject>> entry : data.entrySet()) {
									for (VideoProject project : projects) {
										entry.getValue().remove(project);
									}
									if (!entry.getValue().isEmpty()) {
										deleteItemView.post(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(MainActivity.this, entry.getKey().fileName + MainActivity.this.getResources().getString(R.string.juesebeiyinyong), Toast.LENGTH_SHORT).show();
											}
										});
									} else {
										VideoLibrary.deleteVideos(entry.getKey());
									}
								}


								// Only directories that have no clips left after the deletions are
								// removed: from foldersByName, from the parent's subdirectories
								// and from storage.
								for (ThumbnailSource item : selitems) {
									if ((item instanceof VideoDirectory) && (((VideoDirectory) item).getClips().length == 0)) {
										VideoDirectory[] dirs = {(VideoDirectory) item};
										VideoLibrary.ensureLoaded(false);
										for (VideoDirectory dir : dirs) {
											VideoLibrary.foldersByName.remove(dir.getFileName());
											dir.parent.subdirectories.remove(dir.getFileName());
											new SAFFile(dir.getFullPath()).delete();
										}
									}
								}
								// The grid reloads currentDir after the dialog closes, so deleted
								// items disappear.
								videoList.post(new Runnable() {
									@Override
									public void run() {
										loadingDialog.cancel();
										showFolder(currentDir);
									}
								});
							}

						}.start();
					}

					@Override
					public void onCancel() {

					}
				}.show();
			}
		});
		View qutuyuanbutton = findViewById(R.id.sourcebutton);
		qutuyuanbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openPaintEdit(false);
			}
		});
		qutuyuanbutton.setOnTouchListener(new TouchFadeListener(qutuyuanbutton));
		findViewById(R.id.sourcebutton).setOnTouchListener(new TouchFadeListener(findViewById(R.id.sourcebutton)));
		View createVideoButton = findViewById(R.id.newvideobutton);
		createVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVideoCreation(0);
			}
		});
		createVideoButton.setOnTouchListener(new TouchFadeListener(createVideoButton));
		View loadVideoButton = findViewById(R.id.loadvideobutton);
		loadVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SelectNetSourceActivity.class);
				intent.putExtra("sourcetype",2);
				// The result comes back as request 8899, where the returned "name" picks the
				// folder to show.
				ActivityLauncher.startActivityForResultThrottled(MainActivity.this, intent, 8899);

			}
		});


		loadVideoButton.setOnTouchListener(new TouchFadeListener(loadVideoButton));
		videoList = findViewById(R.id.videolist);
		adapter = new VideoGridAdapter(this, false);
		videoList.setAdapter(adapter);
		videoList.setOnItemClickListener(new ItemClickListener());
		// A long press enters selection mode with the pressed item selected. It always consumes
		// the event, so the item click does not fire as well.
		videoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ItemViewHolder holder = ((ItemViewHolder) view.getTag());
				showThumbIndicator(holder.item);
				return true;
			}
		});
		VideoLibrary.maxWidth = videoList.getCameraDistance();

		// When the activity is opened by ACTION_VIEW with data, the content is copied into
		// import.zip and imported. Any failure shows FinishActionDialog, and the finally block
		// removes the temporary zip in every case.
		SAFFile importFile = new SAFFile(MainApplication.getTempDir() + "import.zip");
		try {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (Intent.ACTION_VIEW.equals(action)) {
				String scheme = intent.getDataString();
				if (scheme != null) {
					Uri uri = Uri.parse(scheme);
					InputStream inputStream = getContentResolver().openInputStream(uri);
					FileUtils.copyStream(inputStream, new FileSink(importFile));
					VideoLibrary.importArchive(importFile);
					Toast.makeText(MainActivity.this, getResources().getString(R.string.chenggongdaoru), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			FinishActionDialog dialog = new FinishActionDialog(MainActivity.this, MainActivity.this, getResources().getString(R.string.wufashibiegeshi));
			dialog.show();
		} finally {
			importFile.delete();
		}
		// The root folder is shown after the import, so imported content is already in the grid.
		showFolder(VideoLibrary.getRootFolder());
		MainApplication.instance.adDelay(this);
		findViewById(R.id.shengjiview);

	}

	@Override
	public final void onPause() {
		super.onPause();
		MainApplication.instance.pauseAds();
	}

	@Override
	public final void onRestart() {
		super.onRestart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		MainApplication.instance.safeGetVipState();
		MainApplication.instance.preLoadRewardAd(this);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Releases the bitmaps held by every project in the library map, not only those of the
		// current folder.
		for (VideoProject vp : VideoLibrary.videosByName.values()) {
			vp.releaseBitmaps();
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ViewGroup androidContent = (ViewGroup) this.getWindow().getDecorView();
		boolean isprint = false;
		if (androidContent != null) {
			// Scans the decor view's direct children and stops at the first whose id entry name is
			// navigationBarBackground. Children without an id (-1) are skipped.
			for (int i = 0; i < androidContent.getChildCount(); ++i) {
				androidContent.getChildAt(i).getContext().getPackageName();
				if (androidContent.getChildAt(i).getId() != -1) {
					String resourceName = getResources().getResourceEntryName(androidContent.getChildAt(i).getId());
					if ("navigationBarBackground".equals(resourceName)) {
						isprint = true;
					}
				}
				if (isprint) {
					break;
				}
			}
		}
		// 记录是否存在导航栏背景视图
		MainApplication.debugFlag=isprint;
	}

	@Override
	public final boolean onKeyDown(int i, KeyEvent keyEvent) {
		// Back first leaves selection mode when the top bar is visible. Otherwise it goes up one
		// folder like the parent label.
		if (i == KeyEvent.KEYCODE_BACK) {
			if (topLayout.getVisibility() == View.VISIBLE) {
				exitSelectMode();
				return true;
			}
			VideoDirectory cltDir = currentDir;
			if (cltDir.parent != null) {
				showFolder(cltDir.parent);
				int index = adapter.items.indexOf(cltDir);
				if (index != -1) {
					videoList.smoothScrollToPosition(index);
				}
				// Returning false skips super.onKeyDown, so back reaches the default handling only
				// at the root with no selection active.
				return false;
			}
		}
		return super.onKeyDown(i, keyEvent);
	}

	/**
	 * Projects that need a network effect first show a loading dialog and hand the same arguments
	 * to DexLoadCompleteListener. If starting that load throws, the dialog closes and the video
	 * screen opens straight away.
	 */
	public final void openVideo(final boolean isEffectSet, final int index, String fileName) {
		final VideoProject vp = VideoLibrary.getVideo(fileName);
		if (ForegroundEffectBaseImpl.needLoadNetEffect(vp)) {
			final LoadingDialog loading = new LoadingDialog(this);
			loading.setCancelable(false);
			loading.show();

			try {
				ForegroundEffectBaseImpl.tryLoadEffect(vp, new DexLoadCompleteListener(this,loading,fileName,isEffectSet,index));
			} catch (Throwable e) {
				loading.cancel();
				startVideoActivity(isEffectSet,index, fileName);
			}
		} else {
			startVideoActivity(isEffectSet, index,fileName);
		}
	}

	/**
	 * Example: a project of ratio 16 by 9 opened with isEffectSet false shows the landscape
	 * question with the intent. The same project with isEffectSet true is launched at once with
	 * "hengping" true. A 9 by 16 project always launches at once with no "hengping" extra.
	 */
	public final void startVideoActivity(boolean isEffectSet, int index, String filename){
		final VideoProject vp = VideoLibrary.getVideo(filename);
		Intent intent = new Intent(MainActivity.this, ActivityVideo.class);
		intent.putExtra("filename", filename);
		intent.putExtra("restart", isEffectSet);
		intent.putExtra("cuttype",index);
		if ((!isEffectSet) && vp.getRatioWidth() > vp.getRatioHeight()) {
			LandscapeActionDialog dialog = new LandscapeActionDialog(this, this, this.getResources().getString(R.string.shifouhengpingbianji), intent);
			dialog.show();
		} else {
			if (vp.getRatioWidth() > vp.getRatioHeight()) {
				intent.putExtra("hengping", true);
			}
			// Request 2001 brings the holder refresh and, on RESULT_OK with a filename, the reopen
			// in onActivityResult.
			ActivityLauncher.startActivityForResultThrottled(MainActivity.this, intent, 2001);
		}
	}

	public final void startVideoCreation(final int i) {
		// The dialog gets 9, 16 and currentDir. On OK, selectedFolder and getSelectedRatio give
		// the new project's folder and ratio.
		new AspectRatioDialog(MainActivity.this, 9, 16, currentDir, true) {

			@Override
			public void onOkClick() {
				try {
					int[] data = getSelectedRatio();
					VideoProject vp = VideoLibrary.createVideo(selectedFolder.getFileName(), data);
					adapter.highlightedFileName = vp.fileName;
					// Types 1 to 3 give the new project the ARGB colour #ff000000 as its
					// background and leave the grid where it is. Type 0 switches the grid to the
					// new project's folder.
					if (i != 0) {
						vp.backgroundFile = "#ff000000";
					} else {
						showFolder(vp.folder);
					}
					openVideo(false, i, vp.fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelClick() {

			}
		}.show();
	}

	/**
	 * Resets the paint cache paths before each launch, so the editor starts without files from an
	 * earlier session.
	 */
	public final void openPaintEdit(final boolean isEffectSet) {
		PaintSettings.cacheDir = MainApplication.getObdetiaDir() + "paintset/";
		FileUtils.clearDirectory(MainApplication.instance.getCacheDir() + "/paintset/", null, true);
		new SAFFile(PaintSettings.cacheDir).mkdirs();
		float mmax = ActivityPaintEdit.getSourceAspectRatio(this);
		// A source aspect ratio above 1 counts as landscape. Example: 1.5 asks the question, 0.75
		// launches at once with "hengping" false.
		boolean ishengping = mmax > 1;
		final Intent intent = new Intent(MainActivity.this, ActivityPaintEdit.class);
		// A restart from request 8877 skips the question and keeps the orientation worked out from
		// the ratio.
		if (isEffectSet || !ishengping) {
			intent.putExtra("hengping", ishengping);
			ActivityLauncher.startActivityForResultThrottled(MainActivity.this, intent, 8877);
		} else {
			ConfirmDialog dialog = new ConfirmDialog(MainActivity.this, getResources().getString(R.string.shifouhengpingbianji)) {
				@Override
				public void onOk() {
					intent.putExtra("hengping", true);
					ActivityLauncher.startActivityForResultThrottled(MainActivity.this, intent, 8877);
				}

				@Override
				public void onCancel() {
					// On cancel the editor is still launched, but with no "hengping" extra at all.
					ActivityLauncher.startActivityForResultThrottled(MainActivity.this, intent, 8877);
				}
			};
			dialog.show();
		}
	}

	public final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			ItemViewHolder holder = (ItemViewHolder) itemView.getTag();
			// In selection mode a tap only toggles the item's checkbox, syncs the adapter's
			// selection and refreshes the count. Nothing opens.
			if (adapter.selectionMode) {
				MyCheckBox checkBox = holder.checkBox;
				checkBox.setChecked(!checkBox.checked);
				adapter.setItemSelected(holder.item, holder.checkBox.checked);
				int scount = adapter.getSelectedItems().length;
				updateSelectedCount(scount);
				return;
			}
			if (holder.item instanceof VideoDirectory) {
				showFolder((VideoDirectory) holder.item);
				videoList.smoothScrollToPosition(0);
			} else {
				// The tapped holder is kept so onActivityResult for 2001 can rebind it when the
				// video screen returns.
				adapter.highlightedHolder = holder;
				openVideo(false, 0, holder.item.getFileName());
			}
		}
	}

	/**
	 * The worker of request 30101: re-encodes the edited frames, puts the audio back and saves
	 * the video. Its progress goes to progressCallback as a percentage.
	 */
	public class ExportTask extends Thread {
		/**
		 * The loading dialog, held for the run that the subclass in onActivityResult supplies.
		 */
		public final LoadingDialog progressCallback;

		public ExportTask(LoadingDialog progressCallback) {
			this.progressCallback = progressCallback;
		}

		/**
		 * Forwards each progress value from the encoding thread to the UI thread through
		 * ProgressRunnable. outer gives that runnable access to the enclosing task.
		 */
		public final class ProgressListener implements SelectionListener {
			public final ExportTask outer = ExportTask.this;

			@Override
			public void onSelected(final int current) {
				runOnUiThread(new ProgressRunnable(this, current));
			}
		}
	}

	/**
	 * Clears the selection, redraws the grid and hides both selection bars. showThumbIndicator
	 * checks that hidden state before it enters selection mode again.
	 */
	public final void exitSelectMode() {
		adapter.selectionMode = false;
		adapter.selectedItems.clear();
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onTextConverted(String text) {
	}
	public final void updateSelectedCount(int scount) {
		selectInfoView.setText(getResources().getString(R.string.yixuanze) + scount + getResources().getString(R.string.xiang));
	}
	private void showThumbIndicator(ThumbnailSource thumbnail) {
		// Only acts while the bars are hidden, so a long press during selection mode does nothing.
		// Selection is then changed by taps through ItemClickListener.
		if (topLayout.getVisibility() == View.GONE) {
			topLayout.setOnTouchListener(new SwallowTouchListener());
			bottomLayout.setOnTouchListener(new SwallowTouchListener2());
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			adapter.selectionMode = true;
			adapter.setItemSelected(thumbnail, true);
			int scount = adapter.getSelectedItems().length;
			updateSelectedCount(scount);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Every folder change leaves selection mode and clears the selection before the new items are
	 * loaded.
	 */
	public final void showFolder(VideoDirectory directory){
		currentDir=directory;
		titleText.setText(directory.getFileName());
		// At the root the parent bar gets height 0 and is invisible, so it takes no space. In a
		// subfolder it wraps its content.
		boolean open=currentDir!=VideoLibrary.getRootFolder();
		ViewGroup.LayoutParams params=catalogRootView.getLayoutParams();
		params.height=(open?ViewGroup.LayoutParams.WRAP_CONTENT:0);
		catalogRootView.setVisibility(open?View.VISIBLE:View.INVISIBLE);
		catalogRootView.setLayoutParams(params);
		adapter.selectionMode=false;
		adapter.selectedItems.clear();
		adapter.notifyDataSetChanged();
		adapter.setItems(currentDir.getSubdirectories(),"");
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// This runs for any result code, so the highlighted item is redrawn even when the video
		// screen was cancelled.
		if (requestCode == 2001) {
			ItemViewHolder holder = adapter.highlightedHolder;
			if (holder != null) {
				adapter.bindHolder(holder);
			}
			if (intent != null && intent.getBooleanExtra("refresh", false)) {
				showFolder(currentDir);
			}
		}

		// Each follow-up below runs only on RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 30101) {
				final LoadingDialog loading = new LoadingDialog(this);
				loading.show();
				new ExportTask(loading) {
					@Override
					public void run() {
						Uri resultUri = null;
						try {
							// temp.mp4 is only the audio source here. The new video is encoded
							// from the frames in the temp directory into temp2.mp4, using the
							// width, height and time extras, each 0 if missing.
							String inname = MainApplication.getTempDir() + "temp.mp4";
							String outname = MainApplication.getTempDir() + "temp2.mp4";
							ExportTask.ProgressListener listener = new ProgressListener();
							GifEncoder.encodeDirectory(outname, MainApplication.getTempDir(), intent.getIntExtra("width", 0), intent.getIntExtra("height", 0), intent.getIntExtra("time", 0), listener);
							String audioname = MainApplication.getTempDir() + "temp_mp4.wav";

							// Step one extracts the audio into a WAV file. Step two copies the new
							// video stream, encodes the WAV as AAC, and with -shortest ends at the
							// shorter of the two.
							String command = "ffmpeg -y -i " + inname + " " + audioname;
							MainApplication.runFfmpeg(command);

							String outname2 = MainApplication.getTempDir() + "out.mp4";
							command = "ffmpeg -y -i " + outname + " -i " + audioname + " -vcodec copy -acodec aac -map 0:v:0 -map 1:a:0 -shortest " + outname2;

							MainApplication.runFfmpeg(command);
							// The file name comes from the current local time, for example
							// obdetia-<yyyyMMdd-HHmmss>.mp4.
							String name = "obdetia-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
							name += ".mp4";
							OutputStream re = null;
							// From API 29 the video goes into MediaStore through a content URI.
							// Earlier versions copy it into the camera directory as a file.
							if (Build.VERSION.SDK_INT >= 29) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
								values.put(MediaStore.Video.Media.DESCRIPTION, name);
								values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
								ContentResolver localContentResolver = getContentResolver();
								Uri localUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
								Uri insertUri = localContentResolver.insert(localUri, values);
								try {
									re = getContentResolver().openOutputStream(insertUri);
									FileUtils.copyStream(new FileInputStream(new File(outname2)), re);
								} finally {
									if (re != null)
										try {
											re.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
								}
								// The scan broadcast is sent only when the MediaStore insert
								// returned a URI.
								if (insertUri != null) {
									sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
								}
								resultUri = insertUri;
							} else {
								String path = MainApplication.getCameraDir() + name;
								SAFFile outfile = new SAFFile(path);
								outfile.getParentFile().mkdirs();
								FileUtils.copyFile(new SAFFile(outname2), outfile);
								resultUri = outfile.getUri();
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outfile)));
							}
							// The saved video's URI is opened on the UI thread once the copy is
							// done.
							final Uri uri1 = resultUri;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									FileOpener.open(MainActivity.this, uri1);
								}
							});
						} catch (Throwable t) {
							// Any failure, including the ffmpeg steps, is shown as a long toast
							// with the throwable's text.
							t.printStackTrace();
							final String errorText = t.toString();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainActivity.this, errorText, Toast.LENGTH_LONG).show();
								}
							});
						} finally {
							// The dialog closes and the temp directory is emptied on success and
							// failure alike, which removes every intermediate file.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loading.cancel();
								}
							});
							FileUtils.clearDirectory(MainApplication.getTempDir(), null, false);
						}
					}

				}.start();
			} else if (requestCode == 2001) {
				if (intent != null) {
					String filename = intent.getStringExtra("filename");
					if (filename != null) {
						// A returned filename reopens that project with isEffectSet true, which
						// skips the landscape question.
						openVideo(true, 0, filename);
					}
				}
			} else if (requestCode == 12346) {

			} else if (requestCode == 8877) {
				// The editor asks to be reopened through "restart", so the question is not asked
				// again.
				if ((intent != null) && intent.getBooleanExtra("restart", false)) {

					openPaintEdit(true);
				}
			} else if (requestCode == 8899) {
				if (intent != null) {
					String foldName = intent.getStringExtra("name");
					// An empty name means the root. A name with no matching folder also falls back
					// to the root.
					if (foldName.isEmpty()) {
						currentDir = VideoLibrary.getRootFolder();
					} else {
						VideoDirectory cur=VideoLibrary.getVideoFolder(foldName);
						if (cur!=null){
							currentDir=cur;
						}
						else{
							currentDir=VideoLibrary.getRootFolder();
						}
					}
					showFolder(currentDir);
				}
			}
		}
	}

}
