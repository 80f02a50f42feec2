/*
 * Runnable that starts the given PlayStartThread when it is run, so the start can be posted to a
 * thread's queue.
 */
package com.ixnelor.android.obdetia.video;

public final class ThreadStarter implements Runnable
{
	final Thread thread;

	public ThreadStarter(PlayStartThread thread)
	{
		this.thread = thread;
	}

	@Override
	public final void run()
	{
		thread.start();
	}
}
