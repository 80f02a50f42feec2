/*
 * Edits an element stored as a ColorElement whose color field holds either a color string or a
 * media path, kept in videoPath. onCreate shows the cached frame or the parsed color. The select
 * button opens a ColorImageSource popup, whose callback either prepares a picked video or switches
 * to a plain color. applyResult pauses playback and hands off to SaveVideoThread when videoUri is
 * set, which copies the media and swaps the stored path, or to UpdateBackgroundThread otherwise.
 * Each thread ends on the UI thread by setting the result and finishing, and these threads write
 * videoPath, thumbnail and element fields that the UI thread also reads.
 */
package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.core.MainApplication;
import app.util.TimeFormat;
import app.element.edit.ColorElement;
import app.element.edit.VideoPlayRunnable;
import app.dialog.LoadingDialog;
import app.dialog.OkDialog;
import app.dialog.TouchFadeListener;
import app.dialog.VideoThumbnails;
import app.video.ui.ColorImageSource;
import app.video.ui.ImagePickCallback;
import app.video.ui.VideoLibrary;

import com.ixnelor.android.obdetia.R;

import java.io.FileInputStream;
import java.io.InputStream;

public class ActivityAddVideoEle extends com.ixnelor.android.obdetia.element.ActivityAddElement {
	public com.ixnelor.android.obdetia.tools.media.MyMediaViewBar videoBar;
	public String videoPath;
	public Uri videoUri;
	
	public Bitmap thumbnail;
	
	public static final int DEFAULT_INDEX = 0;
	
	/**
	 * Returns the frame at currentPosition, preferring the picked videoUri over the stored path;
	 * with no source, or when the path resolves to no existing file, it returns null without
	 * touching the element.
	 */
	public final Bitmap loadFrame(int currentPosition) {
		Uri selectedVideoUri = null;
		if (videoUri != null) {
			selectedVideoUri = videoUri;
		} else if (videoPath != null) {
			com.ixnelor.android.obdetia.tools.file.SAFFile videodir = new com.ixnelor.android.obdetia.tools.file.SAFFile(VideoLibrary.resolveSourcePath(videoPath, true));
			if (videodir.exists()) {
				selectedVideoUri = videodir.getUri();
			}
		}
		
		// offsetX2 is written only here, once a source exists, so any caller that grabs a frame
		// also records its position on the element.
		if (selectedVideoUri != null) {
			((ColorElement)element).offsetX2 = currentPosition;
			//获取视频封面
			try {
				return VideoThumbnails.getVideoFrame(
							ActivityAddVideoEle.this,
							selectedVideoUri,
							currentPosition,
							960*960,
							false
						);
			} catch (java.io.IOException e) {
				// an unreadable video gives no frame, as a missing one does
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		videoBar = (com.ixnelor.android.obdetia.tools.media.MyMediaViewBar) findViewById(R.id.videoview);
		
		// The element's color field doubles as the media path, so videoPath may hold a color
		// string such as #ff000000 instead of a file name.
		videoPath = ((ColorElement)element).color;
		if (videoPath != null) {
			// A bitmap cached under the element's text and this path wins; only when none is found
			// is the string tried as a color.
			thumbnail = project.loadBitmapUncached(element.text, videoPath);
			
			if (thumbnail == null) {
				try {
					// colorView is made visible before parsing, so a string that is not a color
					// leaves it visible with its old background, and the parse failure is
					// swallowed.
					videoBar.colorView.setVisibility(View.VISIBLE);
					videoBar.colorView.setBackgroundColor(Color.parseColor(videoPath));
				} catch (Exception parseException) {
				}
			}
		}
		
		View selectImageButton = findViewById(R.id.selectimagebutton);
		selectImageButton.setOnClickListener(new SelectBackgroundClickListener(this));
		
		selectImageButton.setOnTouchListener(new TouchFadeListener(selectImageButton));
		
		
		com.ixnelor.android.obdetia.tools.media.MyMediaView videoView = videoBar.getVideoView();
		// The long-click source opens the picked URI through the content resolver first, then the
		// resolved stored file; any failure, or having neither, gives null rather than an
		// exception.
		videoView.setOnLongClickListener(new MediaLongClickListener(
			this,
			videoView,
			new ActivityAddImage.ImageStreamSource() {
				@Override
				public InputStream[] openStreams() {
					try {
						if (videoUri != null) {
							return new InputStream[] {getContentResolver().openInputStream(videoUri)};
						} else if (videoPath != null) {
							return new InputStream[] {new FileInputStream(VideoLibrary.resolveSourcePath(videoPath, true))};
						} else {
							return null;
						}
					} catch (Exception e) {
						return null;
					}
				}
			}
		));
		
		// View.post runs the playback runnable later on the UI thread, after onCreate has
		// returned.
		videoBar.post(new VideoPlayRunnable(this));
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.activity_addvideoele;
	}
	
	@Override
	public final void loadElement() {
		element = new ColorElement(project);
	}

	@Override
	public final String getElementName() {
		return getResources().getString(R.string.shipinlabel);
	}

	@Override
	public final void prepareClipIntent(Intent intent) {
		super.prepareClipIntent(intent);
		
		// loadFrame also stores this position in offsetX2. A frame goes to the application banner;
		// without one, a videoPath that TimeFormat.checkColor accepts is sent as the bgcolor
		// extra, and a rejected one sends nothing.
		Bitmap currentFrame = loadFrame(videoBar.getCurrentPosition());
		if (currentFrame != null) {
			MainApplication.instance.setBanner(currentFrame);
		} else {
			try {
				if (videoPath != null) {
					TimeFormat.checkColor(videoPath);
					intent.putExtra("bgcolor", videoPath);
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public final boolean applyResult(final Intent data) {
		// The position is captured once here and handed to the worker, so the frame it grabs is
		// taken at the same point that customtime reports.
		int currentPosition = videoBar.getCurrentPosition();
		videoBar.videoView.pausePlayback();
		videoBar.playButton.setVisibility(View.INVISIBLE);
		videoBar.videoView.progressHandler = null;
		
		data.putExtra("videotime", ((ColorElement)element).offsetY2);
		data.putExtra("customtime", currentPosition);
		
		final LoadingDialog loading = new LoadingDialog(this);
		loading.setMessage(getResources().getString(R.string.wenjianchulizhong));
		loading.show();
		
		// needaction marks real media: a stored path that resolves to an existing file, or, below,
		// a newly picked URI.
		if (videoPath != null) {
			if (new com.ixnelor.android.obdetia.tools.file.SAFFile(VideoLibrary.resolveSourcePath(videoPath, true)).exists()) {
				data.putExtra("needaction", true);
			}
		}
		
		if (videoUri != null) {
			data.putExtra("needaction", true);
			// Only a newly picked URI needs copying into the library, so it goes through
			// SaveVideoThread; colors and unchanged files use UpdateBackgroundThread.
			new SaveVideoThread(ActivityAddVideoEle.this, currentPosition, data, loading).start();
		} else {
			new UpdateBackgroundThread(ActivityAddVideoEle.this, currentPosition, data, loading).start();
		}
		
		// Returns false because the result is set and the activity finished later, by the worker's
		// UI-thread runnable.
		return false;
	}
	
	@Override
	public final void finish() {
		super.finish();
		
		// The player is released after super.finish, so every route out, including both success
		// runnables, frees it.
		videoBar.videoView.release();
		videoBar.playButton.setVisibility(View.INVISIBLE);
		videoBar.videoView.progressHandler = null;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public final View findClipImageView() {
		return ((com.ixnelor.android.obdetia.tools.media.MyMediaViewBar) findViewById(R.id.videoview)).clipView;
	}
	
	private final class SaveVideoThread extends Thread {
		private final ActivityAddVideoEle activity;
		private final int currentPosition;
		private final Intent data;
		private final LoadingDialog loading;
		
		public SaveVideoThread(ActivityAddVideoEle ActivityAddVideoEle, int currentPosition, Intent data, LoadingDialog loading) {
			this.activity = ActivityAddVideoEle;
			this.currentPosition = currentPosition;
			this.data = data;
			this.loading = loading;
		}

		@Override
		public void run() {
			try {
				// The frame is grabbed before videoPath changes, while loadFrame still prefers the
				// picked videoUri.
				thumbnail = loadFrame(currentPosition);
				
				// saveSourceImage stores the picked URI's content with the .elemp4 suffix and
				// returns the new path; when that differs from the old path, the old media is
				// deleted if the project no longer uses it.
				String imageP = VideoLibrary.saveSourceImage(videoUri, null, ".elemp4");
				if (!imageP.equals(videoPath)) {
					VideoLibrary.deleteMediaIfUnused(project, element.text, videoPath, true);
				}
				videoPath = imageP;
				
				data.putExtra("file", videoPath);
				
				if (thumbnail != null) {
					// The thumbnail is cached keyed by the element text and the new path, the same
					// pair onCreate passes when loading.
					project.cacheBitmap(element.text, videoPath, thumbnail);
				}
				
				activity.runOnUiThread(new SaveSuccessRunnable(this));
			} catch (final Exception e) {
				// Any failure, including from the copy, cancels the loading dialog and shows its
				// message in SaveErrorDialog, whose OK does nothing, so the activity stays open
				// and no result is set.
				activity.runOnUiThread(new SaveErrorRunnable(this, e));
			}
		}
	}
	
	private final class SaveErrorRunnable implements Runnable {
		private final SaveVideoThread thread;
		private final Exception e;
		
		public SaveErrorRunnable(SaveVideoThread saveImageThread, Exception e) {
			this.thread = saveImageThread;
			this.e = e;
		}
		
		@Override
		public void run() {
			thread.loading.cancel();
			new SaveErrorDialog(thread.activity, e.getMessage()).show();
		}
	}
	
	private final class SaveSuccessRunnable implements Runnable {
		private final SaveVideoThread thread;
		
		public SaveSuccessRunnable(SaveVideoThread saveImageThread) {
			this.thread = saveImageThread;
		}
		
		@Override
		public void run() {
			thread.loading.cancel();
			thread.activity.setResult(Activity.RESULT_OK, thread.data);
			thread.activity.finish();
		}
	}
	
	private final class SaveErrorDialog extends OkDialog {
		public SaveErrorDialog(com.ixnelor.android.obdetia.element.ActivityAddVideoEle ActivityAddVideoEle, String message) {
			super(ActivityAddVideoEle, message);
		}
		@Override
		public void onOk() {
		}
	}
	
	private final class UpdateBackgroundThread extends Thread {
		private final ActivityAddVideoEle activity;
		private final int currentPosition;
		private final Intent data;
		private final LoadingDialog loading;
		
		public UpdateBackgroundThread(ActivityAddVideoEle activity, int currentPosition, Intent data, LoadingDialog loading) {
			this.activity = activity;
			this.currentPosition = currentPosition;
			this.data = data;
			this.loading = loading;
		}

		@Override
		public void run() {
			// With no URI here, loadFrame can only use the stored path, and it yields null when
			// that path resolves to no existing file.
			thumbnail = loadFrame(currentPosition);
			
			if (videoPath == null) {
				// A missing value defaults to the opaque black color string, so the file extra set
				// later is never null.
				videoPath = "#ff000000";
			}
			try {
				// Color.parseColor decides the case: a color string releases whatever the element
				// held before if it is unused, while a path that fails to parse keeps its media
				// and gets the frame cached under it. Example: after onCode sets #ff336699, the
				// element's old video path goes to deleteMediaIfUnused.
				Color.parseColor(videoPath);
				
				if (((ColorElement)element).color != null) {
					VideoLibrary.deleteMediaIfUnused(project, element.text, ((ColorElement)element).color, true);
				}
			} catch (Exception hexIllegal) {
				if (thumbnail != null) {
					project.cacheBitmap(element.text, videoPath, thumbnail);
				}
			}
			
			activity.runOnUiThread(new UpdateBackgroundRunnable(this));
		}
	}
	
	private final class UpdateBackgroundRunnable implements Runnable {
		private final UpdateBackgroundThread thread;
		
		public UpdateBackgroundRunnable(UpdateBackgroundThread updateBgThread) {
			this.thread = updateBgThread;
		}
		
		@Override
		public void run() {
			// The file extra is read here on the UI thread, after the worker has finished writing
			// videoPath.
			thread.data.putExtra("file", thread.activity.videoPath);
			thread.loading.cancel();
			thread.activity.setResult(Activity.RESULT_OK, thread.data);
			thread.activity.finish();
		}
	}
	
	private final class SelectBackgroundClickListener implements View.OnClickListener {
		private final ActivityAddVideoEle activity;
		
		public SelectBackgroundClickListener(ActivityAddVideoEle ActivityAddVideoEle) {
			this.activity = ActivityAddVideoEle;
		}
		
		@Override
		public void onClick(View v) {
			// The popup starts from the element's saved color when it parses, otherwise from
			// opaque black; a null value or a path throws and is ignored.
			String color = "#ff000000";
			try {
				Color.parseColor(((ColorElement)element).color);
				color  = ((ColorElement)element).color;
			} catch (Exception e) {
			}
			final View clickButton = activity.findViewById(R.id.selectimagebutton);
			// onImagePicked ignores a null fileUri; otherwise it shows the loading dialog, swaps
			// colorView for the video view and prepares the file on VideoPrepareThread with the
			// given code.
			final ImagePickCallback pickCallback = new ImagePickCallback() {

				@Override
				public void onPickedIntent(Intent intent) {
				}

				@Override
				public void onImagePicked(
					Bitmap bitmap,
					String mineType,
					int code, 
					android.net.Uri fileUri
				) {
					if (fileUri != null) {
						final LoadingDialog loading = new LoadingDialog(activity);
						loading.setMessage(getResources().getString(R.string.wenjianchulizhong));
						loading.show();
						
						videoBar.colorView.setVisibility(View.INVISIBLE);
						
						videoBar.videoView.setVisibility(View.VISIBLE);
						
						new VideoPrepareThread(ActivityAddVideoEle.this, fileUri, code, loading).start();
					}
				}

				@Override
				public void onCode(int code) {
					// Choosing a color drops any picked video: the URI, player, thumbnail and both
					// offsets are cleared, the display size becomes 500 by 500, and videoPath
					// becomes the color string that applyResult later stores.
					videoUri = null;
					videoBar.videoView.resetPlayer();
					
					thumbnail = null;
					((ColorElement)element).offsetY2 = 0;
					((ColorElement)element).offsetX2 = 0;
					
					element.displayWidth = 500;
					element.displayHeight = 500;
					videoPath = TimeFormat.colorToString(code);
					
					videoBar.colorView.setVisibility(View.VISIBLE);
					videoBar.colorView.setBackgroundColor(code);
					
					videoBar.videoView.setVisibility(View.INVISIBLE);
				}
			};
			
			activity.resultListener = pickCallback;
			
			final PopupWindow popupWindow = new ColorImageSource(activity, activity, color);
			
			if (!popupWindow.isShowing()) {
				int[] location = new int[2];
				clickButton.getLocationOnScreen(location);
				// The popup opens just below the button, aligned to its left edge: a button at
				// screen position (40, 200) that is 60 high puts the popup at (40, 260).
				int verticalOffset = location[1] + clickButton.getHeight();
				int horizontalOffset = location[0];
				popupWindow.showAtLocation(clickButton, Gravity.TOP | Gravity.START, horizontalOffset, verticalOffset);
			} else {
				popupWindow.dismiss();
			}
		}
	}
}
