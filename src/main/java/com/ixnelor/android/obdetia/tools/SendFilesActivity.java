/*
 * Shows a three-column grid of apps that accept shared content and sends a file to the one tapped.
 * onCreate reads the intent extras, takes the zip sources from MainApplication.pageCache when
 * zipping is requested, builds the grid and records each clickable cell's ResolveInfo in
 * viewToInfo. onClick builds an explicit SEND intent for the tapped app and either starts it at
 * once or zips first on a worker thread. That thread only posts codes to messageHandler, which
 * shows or cancels the progress dialog and starts the share on the main thread.
 */
package com.ixnelor.android.obdetia.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import app.core.MainApplication;
import app.dialog.LoadingDialog;
import app.dialog.TouchFadeListener;
import app.dialog.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendFilesActivity extends Activity implements View.OnClickListener {

	/**
	 * Raw map from each clickable cell view to the ResolveInfo it was built from; onClick reads it
	 * back by the tapped view.
	 */
	public HashMap viewToInfo = new HashMap();
	public LoadingDialog progressDialog;
	/**
	 * Zip sources taken over in onCreate; stays null unless the needzip extra is true.
	 */
	public Map<String, Map<String, String>> fileMap = null;
	public boolean needZip = false;
	/**
	 * Replaced in onCreate by a sixth of the real screen width before any cell is built, e.g. 1080
	 * px wide gives 180.
	 */
	public int iconSize = 100;
	public Handler messageHandler;

	/**
	 * Adds one vertical cell, icon over label, to the row; weight 1 makes the cells of a row
	 * equally wide. Placeholder cells (flag false) stay invisible but still take space and get no
	 * click listener.
	 */
	public final LinearLayout createAppItem(LinearLayout line, final ResolveInfo r, boolean flag) {
		final LinearLayout mainItem = new LinearLayout(this);

		mainItem.setOrientation(LinearLayout.VERTICAL);
		mainItem.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams mainItemParam = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		mainItem.setLayoutParams(mainItemParam);
		if (flag) {
			mainItem.setOnClickListener(this);
		} else {
			mainItem.setVisibility(View.INVISIBLE);
		}
		line.addView(mainItem);

		ImageView im = new ImageView(this);
		mainItem.addView(im);
		LinearLayout.LayoutParams imParam = new LinearLayout.LayoutParams(iconSize, iconSize);
		im.setLayoutParams(imParam);
		im.setImageDrawable(r.loadIcon(getPackageManager()));

		TextView tv = new TextView(this);
		mainItem.addView(tv);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(13);
		LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvParam);
		tv.setText(r.loadLabel(getPackageManager()));
		return mainItem;
	}

	/**
	 * Empty override that skips super, so no view state is kept for recreation.
	 */
	@Override
	public final void onSaveInstanceState(Bundle bundle) {}

	@Override
	public void onClick(View view) {
		view.setBackgroundColor(Color.rgb(234, 234, 234));
		SAFFile ApkFile = null;
		Intent mainIntent = new Intent("android.intent.action.MAIN", null);
		mainIntent.addCategory("android.intent.category.LAUNCHER");
		// Sending goes ahead only if this app's own package is found among the installed packages.
		List<PackageInfo> installPackages = getPackageManager().getInstalledPackages(0);
		for (PackageInfo pi : installPackages) {
			if (pi.applicationInfo.packageName.equals(SendFilesActivity.this.getPackageName())) {
				ApkFile = new SAFFile(pi.applicationInfo.sourceDir);
				break;
			}
		}
		if (ApkFile != null) {
			SendFilesActivity sendFilesActivity = (SendFilesActivity)SendFilesActivity.this;
			final ResolveInfo resolveInfo = (ResolveInfo)sendFilesActivity.viewToInfo.get(view);
			final String packageName = resolveInfo.activityInfo.packageName;
			final String activityName = resolveInfo.activityInfo.name;
			final Intent iIntent = new Intent("android.intent.action.SEND");
			iIntent.addCategory("android.intent.category.DEFAULT");
			// The explicit component sends straight to the chosen app, with no system chooser; the
			// file comes from the filepath extra.
			iIntent.setComponent(new ComponentName(packageName, activityName));
			iIntent.setType("*/*");
			String filePath = getIntent().getStringExtra("filepath");
			final File file = new File(filePath);
			iIntent.putExtra(Intent.EXTRA_STREAM, SAFFile.getReadUriFile(file));
			if (needZip) {
				// Zipping runs off the main thread; the intent rides in message.obj and is started
				// only when code 102 reaches the handler.
				new Thread() {
					@Override
					public final void run() {
						Message mp = new Message();
						mp.arg1 = 101;//压缩中……
						messageHandler.sendMessage(mp);
						Message message = new Message();
						message.arg1 = 102;//完成压缩
						message.obj = iIntent;
						try {
							ZipUtils.zipEntries(fileMap, file);
						} catch (final Exception e) {
							// On failure code 103 just closes the dialog and the activity, so
							// nothing is sent.
							message.arg1 = 103;//压缩出错
						}
						messageHandler.sendMessage(message);
					}
				}.start();
			} else {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				startActivity(iIntent);
				finish();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectapk);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		getWindow().setFlags(flag, flag);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		Intent intent = getIntent();
		needZip = intent.getBooleanExtra("needzip", false);
		String title = intent.getStringExtra("title");
		if (title != null && !title.trim().isEmpty()) {
			((TextView)findViewById(R.id.fenxiangtitle)).setText(title);
		}
		//设置返回事件
		View backview = (ImageView)findViewById(R.id.backview);
		backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				finish();
			}
		});
		backview.setOnTouchListener(new TouchFadeListener(backview));

		if (needZip) {
			// Clears the static field after taking the map, so a later reader of the cache finds
			// null.
			fileMap = MainApplication.pageCache;
			MainApplication.pageCache = null;
		}

		LinearLayout yycontainer = (LinearLayout)findViewById(R.id.yycontainer);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowManager.getDefaultDisplay();
		defaultDisplay.getRealMetrics(displayMetrics);
		iconSize = (displayMetrics.widthPixels / 6);

		List<ResolveInfo> apps = new ArrayList<ResolveInfo>();

		// Candidates are the activities accepting a multiple-image send; packages starting with
		// either of two prefixes are inserted at index 0, so they come first, later matches ahead
		// of earlier ones.
		final Intent gtIntent = new Intent("android.intent.action.SEND_MULTIPLE");
		gtIntent.addCategory("android.intent.category.DEFAULT");
		gtIntent.setType("image/*");
		List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(gtIntent, 0);
		for (ResolveInfo iResolveInfo : activityList) {
			String str = iResolveInfo.activityInfo.packageName;
			if (str.startsWith("com.tencent.mobileqq")) {
				apps.add(0, iResolveInfo);
			} else if (str.startsWith("com.tencent.mm")) {
				apps.add(0, iResolveInfo);
			} else {
				apps.add(iResolveInfo);
			}
		}

		LinearLayout line = null;
		// Pads the loop to a multiple of three so the last row has three equal cells: with 7 apps,
		// 7 % 3 = 1, count becomes 2, and indices 7 and 8 add invisible cells to the third row.
		// With no apps nothing is added.
		int count = apps.size() % 3;//平均排列
		if (count != 0) count = (3 - count);
		for (int i = 0; i < apps.size() + count; i++) {
			//一行放三个图标
			if (i >= apps.size()) {
				// Placeholders borrow the last app's icon and label only; they never enter
				// viewToInfo.
				createAppItem(line, apps.get(apps.size() - 1), false);
			} else {
				final ResolveInfo r = apps.get(i);
				// Rows start at indices 0, 3, 6 and so on, so line is set before any cell is added
				// to it.
				if (i % 3 == 0) {
					line = new LinearLayout(this);
					line.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					line.setLayoutParams(lineParam);
					yycontainer.addView(line);
				}

				viewToInfo.put(createAppItem(line, r, true), r);
			}
		}

		// Created after the grid, but clicks arrive only after onCreate returns, so onClick can
		// use it. Codes 101 and 111 open a non-cancelable dialog with different titles, 102 starts
		// the intent in obj and finishes, 103 finishes without sending.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 101 || msg.arg1 == 111) {
					progressDialog = new CompressingDialog(SendFilesActivity.this);
					String tips = "";
					if (msg.arg1 == 101) tips = getResources().getString(R.string.zhengzaiyasuo);
					else if (msg.arg1 == 111) tips = getResources().getString(R.string.wenjianchulizhong);
					progressDialog.setTitle(tips);
					progressDialog.setCancelable(false);
					progressDialog.show();
				} else if (msg.arg1 == 102) {
					if (progressDialog != null) {
						progressDialog.cancel();
					}
					startActivity((Intent)msg.obj);
					finish();
				} else if (msg.arg1 == 103) {
					if (progressDialog != null) {
						progressDialog.cancel();
					}
					finish();
				}
			}
		};
	}
}
