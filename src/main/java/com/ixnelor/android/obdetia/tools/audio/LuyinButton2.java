/*
 * Press-and-hold recording button like LuyinButton, but recording through the platform
 * MediaRecorder into an AMR narrowband file at the owner's output path. MediaVolumeThread polls
 * the recorder's peak amplitude every 200 ms, takes ten times its base-10 logarithm and sends an
 * icon index to MediaIconHandler, which updates the shared static micImage. Releasing or
 * cancelling the touch stops and releases the recorder, drops clips under one second and hands
 * longer ones to an AudioActionTask. setActivity must be called first, and the listener must be an
 * ActivityAddAudioAction.AddAudioAction.
 */
package com.ixnelor.android.obdetia.tools.audio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.action.ActivityAddAudioAction;
import com.ixnelor.android.obdetia.action.AudioActionTask;

import app.dialog.OnRecordFinishedListener;
import app.settings.AppCallback;

import java.io.File;
import java.io.IOException;

@SuppressLint("AppCompatCustomView")
public class LuyinButton2 extends TextView {

	/**
	 * Set on press, cleared once the release or failure path finishes; the release branch does
	 * nothing while it is false.
	 */
	public boolean recording = false;
	public String audioPath = null;
	public Vibrator vibrator;

	public MediaRecorder recorder;
	public MediaVolumeThread volumeThread;

	public MediaIconHandler iconHandler;

	public Dialog recordDialog;
	public OnRecordFinishedListener recordListener;
	public AppCallback permissionChecker;
	public long startTime;

	public static int mic_Icons[] = {
		R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4, R.drawable.mic_5
	};
	/**
	 * Shared across instances; nulled by stopRecording so late icon messages are ignored.
	 */
	public static ImageView micImage;

	public LuyinButton2(Context context) {
		super(context);
		init();
	}

	public LuyinButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LuyinButton2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public final void init() {
		iconHandler = new MediaIconHandler();
		vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setActivity(AppCallback permissionChecker) {
		this.permissionChecker = permissionChecker;
	}

	public void setOnFinishedRecordListener(OnRecordFinishedListener listener) {
		this.recordListener = listener;
	}

	public static final class MediaIconHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (micImage != null) {
				micImage.setImageResource(mic_Icons[msg.what]);
			}
		}
	}

	public final class MediaVolumeThread extends Thread {

		public volatile boolean running = true;

		@Override
		public void run() {
			while (running) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				MediaRecorder current = recorder;
				// Rechecks after sleeping since stopRecording may have run in between.
				if (current == null || !running) {
					break;
				}
				int value;
				try {
					// Peak amplitude since the previous call; an IllegalStateException from the
					// recorder ends the loop.
					value = current.getMaxAmplitude();//获取声压
				} catch (IllegalStateException e) {
					break;
				}
				if (value == 0) {
				} else {
					// Amplitude 1000 gives 30 (index 1), 5000 gives 36 (index 2), 10000 gives 40
					// (index 3); zero is skipped since its logarithm is negative infinity.
					int x = (int)(10 * Math.log(value) / Math.log(10));
					if (x < 26) {
						iconHandler.sendEmptyMessage(0);
					} else if (x < 32) {
						iconHandler.sendEmptyMessage(1);
					} else if (x < 38) {
						iconHandler.sendEmptyMessage(2);
					} else {
						iconHandler.sendEmptyMessage(3);
					}
				}
			}
		}
	}


	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					if (!permissionChecker.isEnabled()) {
						return true;
					}
					if (recording) {//如果正在录音
					} else {//开始录音
						recording = true;
						try {
							vibrator.vibrate(100);
							Thread.sleep(100);
						} catch (InterruptedException e) {}
						startTime = System.currentTimeMillis();
						recordDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
						micImage = new ImageView(getContext());
						micImage.setImageResource(R.drawable.mic_2);
						recordDialog.setContentView(micImage, new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
						recordDialog.setOnDismissListener(dismissListener);
						recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
						ActivityAddAudioAction.AddAudioAction speech = (ActivityAddAudioAction.AddAudioAction)recordListener;
						audioPath = speech.owner.getOutputPath();
						boolean need = true;
						// MediaRecorder needs this order of source, format, encoder and output
						// file before prepare.
						recorder = new MediaRecorder();
						recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
						recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						recorder.setOutputFile(audioPath);
						try {
							// A prepare failure is only printed; start then throws and the catch
							// below undoes the setup.
							recorder.prepare();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							recorder.start();
							volumeThread = new MediaVolumeThread();
							volumeThread.start();
						} catch (Throwable t) {
							// Stops recorder and poller, closes the dialog (its dismiss listener
							// calls stopRecording again, harmlessly), tells the user and drops the
							// partial file.
							final String tips = getResources().getString(R.string.dakailuyin);
							stopRecording();
							recordDialog.dismiss();
							Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
							new File(audioPath).delete();
							recording = false;
							need = false;
						}
						if (need) {
							recordDialog.show();
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
					synchronized (this) {
						if (!recording) {
						} else {
							stopRecording();
							recordDialog.dismiss();
							// 检查是否是录音时间过短
							long recordTime = System.currentTimeMillis() - startTime;
							// Example: letting go after 1500 ms gives recordTime 1500, so the file
							// is kept and an AudioActionTask opens for it.
							if (recordTime < 1000) {
								final String tips = getResources().getString(R.string.shijiantaiduan);
								Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
								new File(audioPath).delete();
								recording = false;
							} else {
								if (recordListener != null) {
									ActivityAddAudioAction.AddAudioAction speech = (ActivityAddAudioAction.AddAudioAction)recordListener;
									new AudioActionTask(speech, speech.owner, audioPath).show();
								}
								try {
									vibrator.vibrate(100);
									Thread.sleep(100);
								} catch (Exception e) {}
								recording = false;
							}
						}
					}
				}
				break;
		}
		return true;
	}

	/**
	 * stop throws when no audio was captured, so its failure is ignored; release always follows to
	 * free the recorder.
	 */
	public final void stopRecording() {
		micImage = null;
		if (volumeThread != null) {
			volumeThread.running = false;
			volumeThread = null;
		}
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Throwable t) {}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Any dismissal of the recording dialog, not only the touch handler's, stops recording.
	 */
	public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface p1) {
			stopRecording();
		}
	};

}
