/*
 * Listener for start and end playback events; AdView holds one as its mediator.
 */
package app.ads;

public abstract interface PlaybackListener
{
  public abstract void onEnd();
  
  public abstract void onStart();
}
