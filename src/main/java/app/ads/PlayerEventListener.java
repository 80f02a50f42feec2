/*
 * Player callbacks for start and end, plus progress and seek events that each carry a position and
 * a time value.
 */
package app.ads;

public abstract interface PlayerEventListener
{
  public abstract void onEnd();
  
  public abstract void onProgress(int position, long time);
  
  public abstract void onSeek(int position, long time);
  
  public abstract void onStart();
}
