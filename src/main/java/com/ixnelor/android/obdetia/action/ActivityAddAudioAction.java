/*
 * Lets the user choose one audio source for an audio action by picking music, picking media,
 * downloading a file, recording, or using text-to-speech, then previews it in a trim bar and
 * writes the saved path, duration, speed and volume into the result intent. A new, unsaved source
 * is held in mediaUri, and an audio file already in the library is held in mediaPath; whenever
 * mediaUri is set, it is used first. Every place that sets mediaUri then calls refreshVideoSize,
 * which reloads the bar and resets its range. On confirm, fillResultIntent either completes the
 * intent at once or starts a background thread that converts with ffmpeg, optionally cuts, saves
 * to the library, and then sets the result and finishes on the UI thread.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddImage;
import com.ixnelor.android.obdetia.element.MediaLongClickListener;
import com.ixnelor.android.obdetia.tools.MyCtlVScrollView;
import com.ixnelor.android.obdetia.tools.audio.LuyinButton;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.tools.media.MyActivitySelectMedia;
import com.ixnelor.android.obdetia.tools.media.MyMediaView;
import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar2;
import com.ixnelor.android.obdetia.tools.music.MyActivitySelectMusic;

import app.actiontree.AudioPrepareTask;
import app.actiontree.AudioAction;
import app.core.MainApplication;
import app.dialog.ActivityLauncher;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.OkDialog;
import app.dialog.OnRecordFinishedListener;
import app.dialog.TouchFadeListener;
import app.dialog.VideoThumbnails;
import app.video.ui.VideoLibrary;
import app.io.FileSink;
import tts.AudioTtsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * When actionItem is non-null it is the existing AudioAction being edited, and its path, ratios
 * and length seed the views.
 */
public class ActivityAddAudioAction extends ActivityAddAction {
	public MyCtlVScrollView scrollView;
	public MyMediaViewBar2 videoBar;
	public Uri mediaUri;
	/**
	 * True only for a source from the request-1003 media picker; it makes the bar hide its button
	 * and gives the preview a transparent background instead of grey.
	 */
	public boolean mediaFromGallery = false;
	/**
	 * Library path of the saved audio; the trim and merge threads replace it with the newly saved
	 * file before writing the result.
	 */
	public String mediaPath;
	/**
	 * Built lazily by getOutputPath and kept for the activity's lifetime, so the TTS dialog,
	 * finish and MergeVideoThread all refer to the same file.
	 */
	public String outputPath;
	/**
	 * Set only by the request-3002 download thread; MergeVideoThread deletes it after a successful
	 * save.
	 */
	public File tempFile;
	
	@Override
	public final int getLayoutId() {
		return R.layout.activity_addwavaction;
	}
	
	@Override
	public final void setupViews() {
		super.setupViews();
		scrollView = (MyCtlVScrollView) findViewById(R.id.vscrollview);

		// Seeding mediaPath from the edited action lets an unchanged source be confirmed without
		// being saved again.
		mediaPath = (actionItem == null ? null : ((AudioAction) actionItem).path);
		
		//tts
		View ttsTextView = findViewById(R.id.ttstext);
		ttsTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AudioTtsDialog d = new AudioTtsDialog(ActivityAddAudioAction.this, ActivityAddAudioAction.this, getOutputPath());
				d.show();
			}
		});
		ttsTextView.setOnTouchListener(new TouchFadeListener(ttsTextView));
		
		//luyin
		LuyinButton luyinTextView = (LuyinButton) findViewById(R.id.luyintext);
		luyinTextView.setActivity(this);
		luyinTextView.setOnFinishedRecordListener(new AddAudioAction(this));
		
		//music
		View selectMusicTextView = findViewById(R.id.selectmusictext);
		selectMusicTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityAddAudioAction.this, MyActivitySelectMusic.class);
				ActivityLauncher.startActivityForResultThrottled(ActivityAddAudioAction.this, intent,
						1002);
			}
		});
		selectMusicTextView.setOnTouchListener(new TouchFadeListener(selectMusicTextView));
		
		//video
		View selectVideoTextView = findViewById(R.id.selectvideotext);
		selectVideoTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityAddAudioAction.this,MyActivitySelectMedia.class);
				intent.putExtra("mimetype", 4);
				ActivityLauncher.startActivityForResultThrottled(ActivityAddAudioAction.this, intent,
						1003);
			}
		});
		selectVideoTextView.setOnTouchListener(new TouchFadeListener(selectVideoTextView));
		
		videoBar = (MyMediaViewBar2) findViewById(R.id.videoview);
		videoBar.setScrollEnabledListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bar's callback raises blockIntercept on the enclosing scroll view; nothing
				// in this class clears it.
				scrollView.blockIntercept = true;
			}
		});
		// The action's widthRatio and heightRatio fields carry speed and volume; a new action
		// starts both at 1.
		float speed = actionItem == null ? 1 : ((AudioAction) actionItem).widthRatio;
		float volume = actionItem == null ? 1 : ((AudioAction) actionItem).heightRatio;
		videoBar.setSpeedAndVolume(speed, volume);
		// The stored length, or 1000 for a new action, is passed as both values of the bar's time
		// range.
		int time = actionItem == null ? 1000 : ((AudioAction) actionItem).length;
		videoBar.setTimeRange(time, time);
		
		MyMediaView media = videoBar.getVideoView();
		media.setOnLongClickListener(new MediaLongClickListener(this, media, new ActivityAddImage.ImageStreamSource() {
			
			@Override
			public InputStream[] openStreams() {
				try {
					if(mediaUri != null){
						InputStream[] streams = {getContentResolver().openInputStream(mediaUri)};
						return streams;
					}
					else if(mediaPath != null){
						InputStream[] streams = {new FileInputStream(VideoLibrary.resolveSourcePath(mediaPath, true))};
						return streams;
					}
				} catch (Exception e) {
					return null;
				}
				return null;
			}
		}));
		
		// Only an edited action with saved audio shows the wait dialog. AudioPrepareTask is posted
		// to the bar's queue with the stored length.
		if(mediaPath != null){
			final LoadingDialog waitDialog = new LoadingDialog(this);
			waitDialog.show();
			final int duration = time;
			videoBar.post(new AudioPrepareTask(this, duration, waitDialog));
		}
	}

	@Override
	public final boolean fillResultIntent(Intent intent) {
		// The bar's player is released before any branch, including the early return when no audio
		// is chosen.
		videoBar.release();
		
		// audio file
		if (mediaUri == null && mediaPath == null) {
			// With no source at all the screen stays open and only shows the message.
			ErrorToastDialog d = new ErrorToastDialog(this, getResources().getString(R.string.weixuanzeaudio));
			d.show();
			return false;
		}

		final int startTime = videoBar.getStartTime();
		final int endTime = videoBar.getEndTime();
		final int clipTime = videoBar.getTime();
		
		// A cut is skipped only when the selection spans the whole clip. For example, with a clip
		// of 5000, start 0 and end 5000 nothing is cut; start 200 forces a cut.
		boolean needcut = true;
		if (startTime==0&&endTime==clipTime) {
			needcut = false;
		}
		
		// A new source always goes through MergeVideoThread, even without a cut, because it still
		// has to be copied into the library.
		if (mediaUri != null) {
			final LoadingDialog waitDialog = new LoadingDialog(this);
			waitDialog.setMessage(getResources().getString(R.string.wenjianchulizhong));
			waitDialog.show();
			
			//copy
			new MergeVideoThread(this, needcut, clipTime, startTime, endTime, intent, waitDialog).start();
		} else {
			// cut?
			if (!needcut) {
				// no need cut
				putTrimExtras(intent);
				// Only this path completes the intent synchronously; the threaded paths set the
				// result themselves.
				return true;
			} else {
				final LoadingDialog waitDialog = new LoadingDialog(this);
				waitDialog.setMessage(getResources().getString(R.string.wenjianchulizhong));
				waitDialog.show();
				
				//cut
				new TrimWavThread(this, clipTime, startTime, endTime, intent, waitDialog).start();
			}
		}
		
		// Returning false here leaves the result to the started thread, which calls setResult and
		// finish on success or shows an error dialog on failure.
		return false;
	}

	/**
	 * Re-encodes the current library file to wav, cuts it, saves the cut as a new library file and
	 * switches mediaPath to it.
	 */
	private static final class TrimWavThread extends Thread {
		private final ActivityAddAudioAction action;
		private final int trimmedTime;
		private final int startTime;
		private final int endTime;
		private final Intent thisIntent;
		private final LoadingDialog waitDialog;

		TrimWavThread(ActivityAddAudioAction action, int trimmedTime, int startTime, int endTime, Intent thisIntent,
				LoadingDialog waitDialog) {
			this.action = action;
			this.trimmedTime = trimmedTime;
			this.startTime = startTime;
			this.endTime = endTime;
			this.thisIntent = thisIntent;
			this.waitDialog = waitDialog;
		}

		@Override
		public void run() {
			// The wav temp file has a fixed name that MergeVideoThread also uses, while the cut
			// output gets a random UUID name.
			final String localwavtempPath = MainApplication.getTempDir() + "wavtemp.wav";
			final String destwavPath = MainApplication.getTempDir() + UUID.randomUUID().toString() + ".wav";
			String filePath = VideoLibrary.resolveSourcePath(action.mediaPath, true);
			try {
				// convert
				MainApplication.runFfmpeg("ffmpeg -y -i " + filePath + " " + localwavtempPath);

				// cut into dest
				MainApplication.cutVideo(trimmedTime, startTime, endTime, localwavtempPath, destwavPath, false, false, 0);
				// The converted wav is removed right after the cut; the finally block repeats this
				// so failure paths clean up too.
				new File(localwavtempPath).delete();
				
				// copy to filestream
				SAFFile tempf = new SAFFile(destwavPath);
				// The trimmed audio is stored as a new library file, as TrimThread does for video,
				// so other actions that use the old file keep it whole.
				String trimmedPath = VideoLibrary.saveSourceImage(tempf.getUri(), null, ".elemp3");
				VideoLibrary.deleteMediaIfUnused(action.actionFile, action.actionId, action.mediaPath, true);
				// mediaPath must change before putTrimExtras, which writes it as the "file" extra.
				action.mediaPath = trimmedPath;
				action.putTrimExtras(thisIntent);

				// finish
				action.runOnUiThread(new FinishOnSuccess(this));
			} catch (Exception e) {
				// If the failure happens before mediaPath is reassigned, the field still names the
				// old file, so the user can retry.
				action.runOnUiThread(new ShowErrorOnFailure(this, e));
			} finally {
				new File(localwavtempPath).delete();
				new SAFFile(destwavPath).delete();
			}
		}

		/**
		 * Runs on the UI thread: it closes the wait dialog, sets the result with code -1
		 * (RESULT_OK) and finishes the activity.
		 */
		private static final class FinishOnSuccess implements Runnable {
			private final TrimWavThread thread;

			FinishOnSuccess(TrimWavThread thread) {
				this.thread = thread;
			}

			@Override
			public void run() {
				thread.waitDialog.cancel();
				thread.action.setResult(-1, thread.thisIntent);
				thread.action.finish();
			}
		}

		private static final class ShowErrorOnFailure implements Runnable {
			private final TrimWavThread thread;
			private final Exception e;

			ShowErrorOnFailure(TrimWavThread thread, Exception e) {
				this.thread = thread;
				this.e = e;
			}

			@Override
			public void run() {
				thread.waitDialog.cancel();
				new TrimErrorDialog(thread.action, e.getMessage()).show();
			}
		}

		/**
		 * onOk does nothing, so closing the dialog leaves the user on this screen.
		 */
		private static final class TrimErrorDialog extends OkDialog {
			TrimErrorDialog(ActivityAddAudioAction action, String message) {
				super(action, message);
			}

			@Override
			public void onOk() {
			}
		}
	}
	
	/**
	 * Copies the content at mediaUri into a temp mp4, converts that to wav with ffmpeg, optionally
	 * cuts it, and saves the result into the library.
	 */
	private static final class MergeVideoThread extends Thread {
		private final ActivityAddAudioAction action;
		private final boolean needTrim;
		private final int trimmedTime;
		private final int startTime;
		private final int endTime;
		private final Intent thisIntent;
		private final LoadingDialog waitDialog;

		MergeVideoThread(ActivityAddAudioAction action, boolean needTrim, int trimmedTime, int startTime, int endTime,
				Intent thisIntent, LoadingDialog waitDialog) {
			this.action = action;
			this.needTrim = needTrim;
			this.trimmedTime = trimmedTime;
			this.startTime = startTime;
			this.endTime = endTime;
			this.thisIntent = thisIntent;
			this.waitDialog = waitDialog;
		}

		@Override
		public void run() {
			final String tempMP4 = MainApplication.getTempDir() + "fulltemp.mp4";
			final String tempWAV = MainApplication.getTempDir() + "wavtemp.wav";
			final String trimmedWAV = MainApplication.getTempDir() + UUID.randomUUID().toString() + ".wav";
			try {
				// A local copy of the URI lets the cut branch redirect to the trimmed wav without
				// touching the field, which a retry still needs.
				Uri mediaUri = action.mediaUri;
				InputStream input = MainApplication.instance.getContentResolver().openInputStream(mediaUri);
				FileSink output = new FileSink(tempMP4);
				FileUtils.copyStream(input, output);
				
				MainApplication.runFfmpeg("ffmpeg -y -i " + tempMP4 + " " + tempWAV);
				SAFFile tempf1 = new SAFFile(tempMP4);
				tempf1.delete();
				// Without a cut, the local mediaUri still names the chosen source, and that source
				// is what gets saved.
				if(needTrim){
					MainApplication.cutVideo(trimmedTime, startTime, endTime, tempWAV, trimmedWAV, false, false, 0);
					SAFFile tempf2 = new SAFFile(tempWAV);
					tempf2.delete();
					tempf1 = new SAFFile(trimmedWAV);
					mediaUri = tempf1.getUri();
				}
				String mediaPath = VideoLibrary.saveSourceImage(mediaUri, null, ".elemp3");
				// The old library file is offered for deletion only when one existed and the new
				// path differs, as when an edited action gets a new source.
				if (action.mediaPath != null && !mediaPath.equals(action.mediaPath)) {
					VideoLibrary.deleteMediaIfUnused(action.actionFile, action.actionId, action.mediaPath, true);
				}
				action.mediaPath = mediaPath;
				action.putTrimExtras(thisIntent);
				// The TTS output and a downloaded file are removed once their content is saved; after
				// a failure mediaUri still points at them, so a retry can read them again.
				File tempf0 = new File(action.getOutputPath());
				tempf0.delete();
				if(action.tempFile != null){
					action.tempFile.delete();
				}
				// The result is set only after the TTS file and the downloaded temp file are
				// deleted.
				action.runOnUiThread(new FinishOnSuccessMerge(this));
			} catch (Exception e) {
				action.runOnUiThread(new ShowErrorOnMergeFailure(this, e));
			} finally {
				// All three temp names are deleted whether or not each was created; File.delete on
				// a missing file just returns false.
				File tempf = new File(tempMP4);
				tempf.delete();
				tempf = new File(tempWAV);
				tempf.delete();
				tempf = new File(trimmedWAV);
				tempf.delete();
			}
		}

		private static final class FinishOnSuccessMerge implements Runnable {
			private final MergeVideoThread thread;

			FinishOnSuccessMerge(MergeVideoThread thread) {
				this.thread = thread;
			}

			@Override
			public void run() {
				// Dismisses the dialog on the UI thread before returning the result and closing
				// the screen.
				thread.waitDialog.cancel();
				thread.action.setResult(-1, thread.thisIntent);
				thread.action.finish();
			}
		}

		private static final class ShowErrorOnMergeFailure implements Runnable {
			private final MergeVideoThread thread;
			private final Exception e;

			ShowErrorOnMergeFailure(MergeVideoThread thread, Exception e) {
				this.thread = thread;
				this.e = e;
			}

			@Override
			public void run() {
				thread.waitDialog.cancel();
				new MergeErrorDialog(thread.action, e.getMessage()).show();
			}
		}

		/**
		 * onOk is empty, so the user stays on the screen and can confirm again.
		 */
		private static final class MergeErrorDialog extends OkDialog {
			MergeErrorDialog(ActivityAddAudioAction action, String message) {
				super(action, message);
			}

			@Override
			public void onOk() {
			}
		}
	}

	@Override
	public final Intent createSelectIntent() {
		return null;
	}

	public final String getOutputPath() {
		// The .mp3 name is random, so separate instances of this screen do not share an output
		// file.
		if (outputPath == null) {
			String audioName = UUID.randomUUID().toString() + ".mp3";
			outputPath = MainApplication.getTempDir() + "/" + audioName;
		}
		return outputPath;
	}

	@Override
	public final void onTextConverted(String path) {
		SAFFile tempfile = new SAFFile(path);
		mediaUri = tempfile.getUri();
		mediaFromGallery = false;
		videoBar.setNeedHideButton(false);
		refreshVideoSize();
	}

	@Override
	public final void finish() {
		// Also runs from the success paths, so the TTS output file is always removed and the bar
		// released after the activity finishes.
		super.finish();
		File f = new File(getOutputPath());
		f.delete();
		videoBar.release();
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1002) {
				Uri path = data.getData();

				if (path != null) {
					try {
						mediaUri = path;
						mediaFromGallery = false;
						refreshVideoSize();
						videoBar.setNeedHideButton(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 1003) {
				Uri path = data.getData();
				if (path != null) {
					mediaUri = path;
					mediaFromGallery = true;
					videoBar.setNeedHideButton(true);
					refreshVideoSize();
				}
			} else if(requestCode == 3002){
				String path = data.getStringExtra("netpathname");
				final String spath = data.getStringExtra("shortpathname");
				if(path != null){
					final String chufafuurl = path;
					// The download runs off the UI thread. The wait dialog is shown here, on the UI
					// thread, and dismissed through runOnUiThread on both success and error.
					final LoadingDialog waitDialog = new LoadingDialog(ActivityAddAudioAction.this);
					waitDialog.setMessage(getResources().getString(R.string.wenjianchulizhong));
					waitDialog.show();
					new Thread(){
						public void run() {
							try {
								// The downloaded file is named by shortpathname inside the temp
								// dir. The check below throws before any download if that name
								// resolves outside, for example "../x.mp3".
								tempFile = new SAFFile(MainApplication.getTempDir()+"/"+spath);
								if (!isInsideDir(MainApplication.getTempDir(), tempFile)) {
									throw new IOException("Invalid file name: " + spath);
								}
								byte[] contents =FileUtils.downloadBytes(chufafuurl);
								FileOutputStream outputs = new FileOutputStream(tempFile);
								outputs.write(contents);
								outputs.close();
								// The fields are set from this background thread before
								// refreshVideoSize reloads the bar.
								mediaUri = Uri.fromFile(tempFile);
								mediaFromGallery = false;

								videoBar.setNeedHideButton(false);
								refreshVideoSize();
								runOnUiThread(new DismissDialogOnSuccess(waitDialog));
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new DismissDialogOnError(waitDialog));
							}
						};
					}.start();
				}
			}
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links. The base gets a trailing separator so that, for
	 * example, "/tmp/ab2/f" does not count as inside "/tmp/ab".
	 */
	private static boolean isInsideDir(String baseDir, File file) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	public final void putTrimExtras(Intent intent) {
		intent.putExtra("file", mediaPath);
		// The duration is the selected span; for example, start 500 and end 1500 give a time of
		// 1000.
		int time = videoBar.getEndTime() - videoBar.getStartTime();
		intent.putExtra("time", time);
		float speed = videoBar.getSpeed();
		intent.putExtra("speed", speed);
		float volume = videoBar.getVolume();
		intent.putExtra("volume", volume);
	}

	public final void refreshVideoSize() {
		// The duration is read on the calling thread. The bar's source is then set on a new thread
		// started from a task posted to the bar's queue.
		final int duration = VideoThumbnails.getVideoDuration(this, mediaUri);
		videoBar.post(new ApplyVideoSizeTask(this, duration));
	}

	private static final class ApplyVideoSizeTask implements Runnable {
		private final ActivityAddAudioAction action;
		private final int duration;

		ApplyVideoSizeTask(ActivityAddAudioAction action, int duration) {
			this.action = action;
			this.duration = duration;
		}

		@Override
		public void run() {
			new ApplyVideoSizeThread(this).start();
		}

		private static final class ApplyVideoSizeThread extends Thread {
			private final ApplyVideoSizeTask task;

			ApplyVideoSizeThread(ApplyVideoSizeTask task) {
				this.task = task;
			}

			@Override
			public void run() {
				try {
					task.action.videoBar.setVideoSource(task.action.mediaUri, task.duration,
							new OnVideoPreparedListener(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private static final class OnVideoPreparedListener implements MediaPlayer.OnPreparedListener {
				private final ApplyVideoSizeThread thread;

				OnVideoPreparedListener(ApplyVideoSizeThread thread) {
					this.thread = thread;
				}

				@Override
				public void onPrepared(MediaPlayer mp) {
					// Once prepared, the range becomes the full duration, playback seeks to 0, and
					// the background is grey unless the source came from the gallery picker.
					thread.task.action.videoBar.setTimeRange(thread.task.duration, thread.task.duration);
					thread.task.action.videoBar.seekTo(0);
					if (!thread.task.action.mediaFromGallery)
						thread.task.action.videoBar.setVideoBg(Color.GRAY);
					else
						thread.task.action.videoBar.setVideoBg(Color.TRANSPARENT);
				}
			}
		}
	}

	/**
	 * The record button's listener: a kept recording becomes this screen's audio, as TTS output
	 * does. The button records to the owner's output path.
	 */
	public static final class AddAudioAction implements OnRecordFinishedListener {
		public final ActivityAddAudioAction owner;

		public AddAudioAction(ActivityAddAudioAction owner) {
			this.owner = owner;
		}

		@Override
		public void onRecordFinished(String path) {
			// A recording is handled exactly like a TTS result.
			owner.onTextConverted(path);
		}
	}

	/**
	 * onOk is empty; the dialog only shows the message.
	 */
	private static final class ErrorToastDialog extends OkDialog {
		ErrorToastDialog(Activity activity, String message) {
			super(activity, message);
		}

		@Override
		public void onOk() {
		}
	}

	private static final class DismissDialogOnSuccess implements Runnable {
		private final LoadingDialog waitDialog;

		DismissDialogOnSuccess(LoadingDialog waitDialog) {
			this.waitDialog = waitDialog;
		}

		@Override
		public void run() {
			// Shared by the download thread's success path; it only closes the wait dialog.
			waitDialog.cancel();
		}
	}

	private static final class DismissDialogOnError implements Runnable {
		private final LoadingDialog waitDialog;

		DismissDialogOnError(LoadingDialog waitDialog) {
			this.waitDialog = waitDialog;
		}

		@Override
		public void run() {
			// On a download failure the dialog closes, mediaUri keeps its previous value, and the
			// stack trace is the only report.
			waitDialog.cancel();
		}
	}
}
