/*
 * Press-and-hold recording button backed by AudioRecorder. A press starts a RecorderThread writing
 * to the owner's output path, shows a dialog holding the static micImage, and starts
 * RecordVolumeThread, which polls the recorder's volume and sends an icon index to
 * RecordIconHandler. Release or cancel stops everything, deletes clips shorter than one second and
 * passes longer ones to an AudioActionTask. setActivity must be called before any touch, and the
 * record listener must be an ActivityAddAudioAction.AddAudioAction, since both are used without
 * checks.
 */
package com.ixnelor.android.obdetia.tools.audio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import audio.AudioRecorder;
import audio.RecorderThread;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class LuyinButton extends TextView {

	/**
	 * Guards against starting twice and tells the release branch whether there is anything to
	 * stop.
	 */
	public boolean recording = false;
	public String audioPath = null;
	public Vibrator vibrator;

	public AudioRecorder recorder;
	public RecordVolumeThread volumeThread;

	public RecordIconHandler iconHandler;

	public Dialog recordDialog;
	public OnRecordFinishedListener recordListener;
	public AppCallback permissionChecker;
	public long startTime;

	/**
	 * Icon per volume level; indices 0 to 3 are the message codes RecordVolumeThread sends.
	 */
	public static int mic_Icons[] = {
		R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4, R.drawable.mic_5
	};
	/**
	 * Static, so shared by all instances; stopRecording nulls it, which makes RecordIconHandler
	 * ignore messages still queued.
	 */
	public static ImageView micImage;

	public LuyinButton(Context context) {
		super(context);
		init();
	}

	public LuyinButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LuyinButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public final void init() {
		iconHandler = new RecordIconHandler();
		vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setActivity(AppCallback permissionChecker) {
		this.permissionChecker = permissionChecker;
	}

	public void setOnFinishedRecordListener(OnRecordFinishedListener listener) {
		recordListener = listener;
	}

	/**
	 * Bound to the looper of the thread that constructs the button; swaps the dialog icon to the
	 * level given in msg.what.
	 */
	public static final class RecordIconHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (micImage != null) {
				micImage.setImageResource(mic_Icons[msg.what]);
			}
		}
	}


	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					// Without permission the press is consumed but nothing starts.
					if (!permissionChecker.isEnabled()) {
						return true;
					}
					if (recording) {//如果正在录音
					} else {//开始录音
						recording = true;
						try {
							// The 100 ms pause comes before startTime is taken, so it does not
							// count toward the one-second minimum.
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
						try {
							// A failure here, including a path with no parent, lands in the outer
							// catch, which undoes the setup and shows a toast instead of the
							// dialog.
							new File(audioPath).getParentFile().mkdirs();
							recorder = new AudioRecorder();
							// Errors while starting the recorder thread are only printed; the
							// dialog still opens.
							try {
								recorder.outputPath = audioPath;
								File file = new File(audioPath);
								if (file.exists()) {
									file.delete();
								}
								recorder.stopped = false;
								if (recorder.recordThread == null) {
									recorder.recordThread = new RecorderThread(recorder, 0, -1);
									recorder.recordThread.start();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							volumeThread = new RecordVolumeThread();
							volumeThread.start();
						} catch (Throwable t) {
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
							// Example: release 800 ms after startTime gives recordTime 800, so the
							// clip is deleted and nothing is handed on.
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
	 * Runs twice in one stop, once directly and once from the dialog's dismiss listener; nulling
	 * each field makes the second call do nothing.
	 */
	public final void stopRecording() {
		micImage = null;
		if (volumeThread != null) {
			volumeThread.running = false;
			volumeThread = null;
		}
		if (recorder != null) {
			recorder.stop();
			recorder = null;
		}
	}

	public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface p1) {
			stopRecording();
		}
	};

	public final class RecordVolumeThread extends Thread {

		public volatile boolean running = true;

		@Override
		public void run() {
			while (running) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AudioRecorder current = recorder;
				// Rechecks after the sleep because stopRecording may have nulled recorder or
				// cleared the flag meanwhile.
				if (current == null || !running) {
					break;
				}
				double value = current.volume;
				// Levels: 0 leaves the icon unchanged, below 26 is index 0, 26 to under 32 is 1,
				// 32 to under 38 is 2, anything higher is 3; e.g. volume 30 shows mic_3.
				if (value == 0) {
				} else if (value < 26) {
					iconHandler.sendEmptyMessage(0);
				} else if (value < 32) {
					iconHandler.sendEmptyMessage(1);
				} else if (value < 38) {
					iconHandler.sendEmptyMessage(2);
				} else {
					iconHandler.sendEmptyMessage(3);
				}
			}
		}
	}

}
