/*
 * Runnable posted by SurfaceWaitThread that starts the thread's action and listener on the owner
 * view's thread.
 */
package com.ixnelor.android.obdetia.element;

public final class PostStartTask implements Runnable {
    public final SurfaceWaitThread thread;

    public PostStartTask(SurfaceWaitThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.owner.startAction(thread.action, thread.listener);
    }
}
