/*
 * Main-thread handler that runs ActivityPlay's export flow, keyed on msg.arg1. 201 shows the
 * loading dialog or updates its text from msg.obj. 202 and 209 end an export: they open the
 * result, reset the buttons, call finishExport and finish the activity when arg2 is 1. 203 starts
 * an export after stopping playback and waiting 100 ms, and skips it if exportLock.stopped is set.
 * Export modes 2, 3 and 4 go through exportFrames, and mode 1 renders through the preview renderer
 * with a PlaybackCallback, building a GifEncoder first when gifMode is set.
 */
package com.ixnelor.android.obdetia.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.SendFilesActivity;

import app.core.MainApplication;
import app.file.FileOpener;
import app.gif.dialog.GifEncoder;
import app.dialog.ActivityLauncher;
import app.dialog.LoadingDialog;

public final class PlayHandler extends Handler
{
	final ActivityPlay activity;

	public PlayHandler(ActivityPlay a)
	{
		this.activity = a;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.arg1 == 201)
		{
			// The dialog is created once and then reused, so later 201 messages only change its
			// text.
			if (activity.loadingDialog == null)
			{
				activity.loadingDialog = new LoadingDialog(activity);
				activity.loadingDialog.setCancelable(false);
				activity.loadingDialog.show();
			}
			activity.loadingDialog.setMessage((String) msg.obj);
		}
		else if ((msg.arg1 == 202) || (msg.arg1 == 209))
		{
			if (activity.loadingDialog != null)
			{
				activity.loadingDialog.cancel();
				activity.loadingDialog = null;
			}

			if (msg.obj != null)
			{
				Uri saveUri = (Uri) msg.obj;
				// These branches match by identity on the Uri.EMPTY constant. With savedToGallery,
				// that Uri opens the system image picker; without it, the send-files screen opens
				// on the export directory.
				if ((saveUri == Uri.EMPTY) && (activity.savedToGallery))
				{
					Intent intent = new Intent("android.intent.action.PICK", null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					activity.startActivity(intent);
				}
				else if (saveUri == Uri.EMPTY)
				{
					Intent intent = new Intent(activity, SendFilesActivity.class);
					intent.putExtra("filepath", ActivityPlay.getExportDir());
					intent.putExtra("needzip", false);
					ActivityLauncher.startActivityThrottled(activity, intent);
				}
				else
				{
					// A toast duration of 1 is Toast.LENGTH_LONG. A 202 message opens the saved
					// Uri as a video and a 209 message opens it as an image.
					Toast.makeText(activity, activity.getResources().getString(R.string.yibaocundaoxiangce), 1).show();

					Intent intent = new Intent();
					intent.setData(saveUri);

					if (msg.arg1 == 202)
					{
						FileOpener.openVideo(activity, saveUri);
					}
					else
					{
						FileOpener.openImage(activity, saveUri);
					}
				}
			}

			// Runs even when msg.obj is null, so a finished or failed export always restores the
			// buttons.
			activity.resetExportButtons();
			activity.finishExport();

			if (msg.arg2 == 1)
			{
				activity.finish();
			}
		}
		else if (msg.arg1 == 203)
		{
			if (activity.loadingDialog != null)
			{
				activity.loadingDialog.cancel();
				activity.loadingDialog = null;
			}
			// The mode decides which button is relabelled to stop the export; the other export
			// buttons are disabled until resetExportButtons.
			if ((activity.exportMode == 2) || (activity.exportMode == 3) || (activity.exportMode == 4))
			{
				if (activity.exportMode == 2)
				{
					activity.videoExportButton.setText(activity.getResources().getString(R.string.tingzhidaochu));

					activity.setGifExportEnabled(false);
					activity.setAnimationExportEnabled(false);
					activity.setFrameExportEnabled(false);
				}
				else if (activity.exportMode == 3)
				{
					activity.gifExportButton.setText(activity.getResources().getString(R.string.tingzhidaochu));

					activity.setVideoExportEnabled(false);
					activity.setAnimationExportEnabled(false);
					activity.setFrameExportEnabled(false);
				}
				else if (activity.exportMode == 4)
				{
					activity.frameExportButton.setText(activity.getResources().getString(R.string.tingzhidaochu));

					activity.setGifExportEnabled(false);
					activity.setAnimationExportEnabled(false);
					activity.setVideoExportEnabled(false);
				}
				ActivityPlay.stopPlayback(activity);
				try { Thread.sleep(100l); } catch (Exception ignored) {}
				// Holding exportLock while checking stopped lets a stop request that arrived
				// during the pause cancel the start.
				synchronized (activity.exportLock)
				{
					if (!activity.exportLock.stopped)
					{
						ActivityPlay.beginExport(activity);
						// A nonzero loopCount becomes the boolean loop flag.
						ActivityPlay.exportFrames(activity, activity.scene, activity.outputWidth, activity.outputHeight, activity.frameRate, activity.bitRate, activity.loopCount != 0, activity.colorFill, activity.endTime, activity.playSpeed,
								activity.rotation, activity.backgroundColor, activity.backgroundImage, activity.watermark, activity.watermarkPosition, activity.watermarkSize, activity.subtitleEnabled, activity.subtitleSize, activity.subtitleColor, activity.audioPath, activity.audioVolume, activity.audioLoop);
					}
				}
			}
			else
			{
				ActivityPlay.stopPlayback(activity);
				try { Thread.sleep(100l); } catch (Exception ignored) {}
				synchronized (activity.exportLock)
				{
					if (!activity.exportLock.stopped)
					{
						ActivityPlay.beginExport(activity);

						if (activity.exportMode == 1)
						{
							activity.animationExportButton.setText(activity.getResources().getString(R.string.tingzhidaochu));

							activity.setVideoExportEnabled(false);
							activity.setGifExportEnabled(false);
							activity.setFrameExportEnabled(false);

							// The GifEncoder is built before rendering starts, and the loop flag
							// is derived the same way as for exportFrames.
							if (activity.gifMode)
							{
								activity.gifEncoder = new GifEncoder(activity, activity.scene, activity.outputFile, activity.previewView, MainApplication.getTempDir(), activity.outputWidth, activity.outputHeight, activity.frameRate, activity.bitRate,
										(activity.loopCount != 0), null, activity.colorFill, activity.endTime, activity.playSpeed, activity.rotation, activity.backgroundColor, activity.backgroundImage, activity.gifQuality, activity.watermark, activity.watermarkPosition, activity.watermarkSize, activity.subtitleEnabled,
										activity.subtitleSize, activity.subtitleColor, activity.audioPath, activity.audioVolume, activity.audioLoop);
							}

							try
							{
								// PlaybackCallback stamps lastFrameTime for each rendered frame.
								// If render throws, finishExport runs but the buttons relabelled
								// above are not reset here.
								activity.renderer.render(activity.scene, activity.previewView, new PlaybackCallback(this));
							}
							catch (Exception e2)
							{
								e2.printStackTrace();

								activity.finishExport();
							}
						}
					}
				}
			}
		}
	}
}
