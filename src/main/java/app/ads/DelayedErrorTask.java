/*
 * Runnable that, when run, casts the target's callback to AdDisplayCallback and sets its status to
 * 702.
 */
package app.ads;

public final class DelayedErrorTask implements Runnable {
  public final ErrorSource target;

  public DelayedErrorTask(ErrorSource target)
  {
    this.target = target;
  }
  
  @Override
  public final void run()
  {
    ((AdDisplayCallback)target.callback).setStatus(702);
  }
}
