/*
 * Posts a TimestampUpdater to previewView for each rendered frame, so lastFrameTime is written on
 * the UI thread.
 */
package com.ixnelor.android.obdetia.video;

import app.video.edit.PreviewRenderer;

public final class PlaybackCallback implements PreviewRenderer.Callback
{
	final PlayHandler handler;

	public PlaybackCallback(PlayHandler h)
	{
		this.handler = h;
	}

	@Override
	public final void onFrameRendered()
	{
		ActivityPlay activity = this.handler.activity;
		activity.previewView.post(new TimestampUpdater(this));
	}
}
