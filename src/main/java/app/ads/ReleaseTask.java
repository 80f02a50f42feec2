/*
 * Runnable that releases the owner's FullPaintListener, if present, and clears the field so
 * running it again does nothing.
 */
package app.ads;

public final class ReleaseTask implements Runnable {
  public final VideoItemHolder owner;

  public ReleaseTask(VideoItemHolder owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    FullPaintListener paintListener = owner.paintListener;
    if (paintListener != null)
    {
      paintListener.release();
      owner.paintListener = null;
    }
  }
}
