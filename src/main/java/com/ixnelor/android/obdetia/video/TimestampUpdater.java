/*
 * Writes the current wall-clock time to ActivityPlay.lastFrameTime; PlaybackCallback posts one
 * instance per rendered frame.
 */
package com.ixnelor.android.obdetia.video;

public final class TimestampUpdater implements Runnable
{
	final PlaybackCallback callback;

	public TimestampUpdater(PlaybackCallback cb)
	{
		this.callback = cb;
	}

	@Override
	public final void run()
	{
		callback.handler.activity.lastFrameTime = System.currentTimeMillis();
	}
}
