/*
 * Runnable that cancels the owner's pending task through TaskExecutor and then, if a listener is
 * set, tells it the view is hidden.
 */
package app.ads;

import util.TaskExecutor;

public final class ViewTeardownTask implements Runnable {
  public final CallbackBase owner;

  public ViewTeardownTask(CallbackBase owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    TaskExecutor.cancel(owner.pending);
    ViewLifecycleListener listener = owner.listener;
    if (listener != null) {
      listener.onHide();
    }
  }
}
