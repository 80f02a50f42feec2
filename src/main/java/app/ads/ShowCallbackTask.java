/*
 * Runnable that forwards a show event to the owner's ViewLifecycleListener, doing nothing when no
 * listener is set.
 */
package app.ads;

public final class ShowCallbackTask implements Runnable {
  public final CallbackBase owner;

  public ShowCallbackTask(CallbackBase owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    ViewLifecycleListener listener = owner.listener;
    if (listener != null) {
      listener.onShow();
    }
  }
}
