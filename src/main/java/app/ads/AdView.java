/*
 * Declares the contract an ad media view implements on top of its three parent interfaces. It
 * covers playback control (pause, resume, stop, seek position, volume and playing state),
 * placement in a parent ViewGroup and sizing, display duration and audio focus settings, release,
 * and the ad content plus a PlaybackListener mediator that can be both set and read back.
 */
package app.ads;

import android.view.ViewGroup;

import com.huawei.openalliance.ad.inter.data.AdContentData;

public abstract interface AdView
  extends AdDataBase, OpenMeasurable, PlaybackControl
{
  public abstract void pause();
  
  public abstract void resume();
  
  public abstract void setVolume(int volume);
  
  public abstract void stop();
  
  public abstract void attachTo(ViewGroup parent, Integer index);
  
  public abstract boolean isPlaying();
  
  public abstract void setPlayPosition(int position);
  
  public abstract void setSize(int width, int height);
  
  public abstract PlaybackListener getAdMediator();
  
  public abstract void release();
  
  public abstract void setAdContent(AdContentData adContent);
  
  public abstract void setAdMediator(PlaybackListener mediator);
  
  public abstract void setAudioFocusType(int audioFocusType);
  
  public abstract void setDisplayDuration(int duration);

  public abstract void onFeedbackClick();
}
