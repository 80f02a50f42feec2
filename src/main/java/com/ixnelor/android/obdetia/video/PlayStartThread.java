/*
 * Background thread that prepares an export: it posts 201 with the initialising text, polls
 * previewView.isReady every 10 ms for up to 500 tries, and waits another 500 ms. It then posts 203
 * so PlayHandler starts the export, even if the preview never became ready. If a sleep is
 * interrupted, it posts 209 instead.
 */
package com.ixnelor.android.obdetia.video;

import android.os.Message;

import com.ixnelor.android.obdetia.R;

public final class PlayStartThread extends Thread
{
	final ActivityPlay activity;

	public PlayStartThread(ActivityPlay activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		Message message = new Message();
		message.arg1 = 201;
		message.obj = activity.getResources().getString(R.string.chushihuadonghua);
		activity.playHandler.sendMessage(message);

		try
		{
			// wait up to about five seconds for the preview to become ready
			int tries = 0;
			while ((tries < 500) && (!activity.previewView.isReady()))
			{
				sleep(10l);
				++tries;
			}
			sleep(500l);

			message = new Message();
			message.arg1 = 203;
			activity.playHandler.sendMessage(message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			message = new Message();
			message.arg1 = 209;
			activity.playHandler.sendMessage(message);
		}
	}
}
