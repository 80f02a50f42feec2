/*
 * Foreground service that holds a screen capture session and mirrors the screen into a shared
 * surface, driven by boolean extras on the intents that start it. An "init" intent posts the
 * foreground notification, stores the capture size and gets a MediaProjection from the result code
 * and data it carries. A "start" intent then creates a virtual display drawing into
 * MainApplication.instance.surface, and a "quit" intent releases both and stops the service. Start
 * depends on the projection that init stored, so init must come first.
 */
package com.ixnelor.android.obdetia.srecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ixnelor.android.obdetia.MainActivity;
import com.ixnelor.android.obdetia.R;

import app.core.MainApplication;

public class ScreenRecordService extends Service
{

	public float displayWidth;
	public float displayHeight;
	public VirtualDisplay virtualDisplay;
	public MediaProjection mediaProjection;

	public final void startForegroundNotification()
	{
		Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext())
			.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 
						PendingIntent.FLAG_IMMUTABLE))
			.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
			.setContentTitle(getResources().getString(R.string.obdetia_app_name))
			.setSmallIcon(R.mipmap.ic_launcher)
			.setContentText(getResources().getString(R.string.lupingzhong))
			.setWhen(System.currentTimeMillis());

		// The channel id is set on the builder and the channel is created only on API 26 and
		// higher, where notifications need a channel.
		if (Build.VERSION.SDK_INT >= 26)
			notificationBuilder.setChannelId("obdetia_notification_id");
		if (Build.VERSION.SDK_INT >= 26)
		{
			((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("obdetia_notification_id", "obdetia_notification_name", NotificationManager.IMPORTANCE_LOW));
		}

		Notification notification = notificationBuilder.build();   
		notification.defaults = Notification.DEFAULT_SOUND;

		// Moves the service to the foreground with this notification under the fixed id 349110.
		startForeground(349110, notification);
	}

	@Override
	public final void onDestroy()
	{
		// The display is released before the projection that feeds it is stopped. Both fields are
		// set to null, so a second teardown skips them.
		if (virtualDisplay != null)
		{
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (mediaProjection != null)
		{
			mediaProjection.stop();
			mediaProjection = null;
		}

		super.onDestroy();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			// Each intent is handled by only the first flag that is set, checked in the order
			// init, quit, start. Any exception, for example from a null intent or from a start
			// before init, is printed and swallowed.
			if (intent.getBooleanExtra("init", false))
			{
				startForegroundNotification();

				MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

				int resultCode = intent.getIntExtra("code", -1);
				Intent data = intent.getParcelableExtra("data");

				// When the sender leaves out the size, it defaults to 1080 by 1920.
				displayWidth = intent.getIntExtra("displaywidth", 1080);
				displayHeight = intent.getIntExtra("displayheight", 1920);

				this.mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
			}
			else if (intent.getBooleanExtra("quit", false))
			{
				if (virtualDisplay != null)
				{
					virtualDisplay.release();
					virtualDisplay = null;
				}
				if (mediaProjection != null)
				{
					mediaProjection.stop();
					mediaProjection = null;
				}
				stopSelf();
			}
			else if (intent.getBooleanExtra("start", false))
			{
				// Any earlier display is released, so each start replaces it instead of adding a
				// second one.
				if (virtualDisplay != null)
				{
					virtualDisplay.release();
					virtualDisplay = null;
				}
				// Passes density 1 and no callback or handler.
				this.virtualDisplay = mediaProjection.createVirtualDisplay("screen-display",
															(int)displayWidth, (int)displayHeight,
															1, 
															DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
															MainApplication.instance.surface, null, null);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The superclass picks the restart mode that is returned to the system.
		return super.onStartCommand(intent, flags, startId);
	}

	@Nullable
	@Override
	public final IBinder onBind(Intent intent)
	{
		return null;
	}
}
