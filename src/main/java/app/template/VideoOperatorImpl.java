/*
 * Implements VideoOperator on top of a NativeTemplateView. It reads the ad from I, the inflated
 * template from J, the ad options from R_2, the mute flag from N and the lifecycle listener from
 * T. Queries return 0 or false when the parts they need are absent. mute, pause, play and stop act
 * only when the video configuration requests customize operation and a native video view exists;
 * otherwise they do nothing.
 */
package app.template;

import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.template.view.DynamicTemplateView;
import com.huawei.hms.ads.template.view.NativeTemplateView;
import com.huawei.openalliance.ad.views.BaseVideoView;

public final class VideoOperatorImpl implements VideoOperator {

   public final NativeTemplateView view;

   public VideoOperatorImpl(NativeTemplateView view) {
      this.view = view;
   }

   @Override
   public final float getAspectRatio() {
      float ratio;
      // Returns 0 when no template has been inflated or the template holds no native video view.
      if (this.view.J != null && this.view.J.getNativeVideoView() != null) {
         ratio = this.view.J.getNativeVideoView().getAspectRatio();
      } else {
         ratio = 0.0F;
      }

      return ratio;
   }

   @Override
   public final VideoOperator.VideoLifecycleListener getVideoLifecycleListener() {
      return this.view.T;
   }

   @Override
   public final boolean hasVideo() {
      boolean hasVideoView = false;
      boolean isVideoAd;
      if (this.view.I != null && this.view.I.c_()) {
         isVideoAd = true;
      } else {
         isVideoAd = false;
      }

      if (this.view.J != null && this.view.J.getNativeVideoView() != null) {
         hasVideoView = true;
      }

      // Both conditions must hold; for example, an ad that passes c_() but whose template has no
      // video view gives false.
      return isVideoAd & hasVideoView;
   }

   @Override
   public final boolean isClickToFullScreenEnabled() {
      boolean enabled;
      // No options or no video configuration counts as not requested, so the result is false.
      if (this.view.R_2 != null && this.view.R_2.getVideoConfiguration() != null) {
         enabled = this.view.R_2.getVideoConfiguration().isClickToFullScreenRequested();
      } else {
         enabled = false;
      }

      return enabled;
   }

   @Override
   public final boolean isCustomizeOperateEnabled() {
      boolean enabled;
      if (this.view.R_2 != null && this.view.R_2.getVideoConfiguration() != null) {
         enabled = this.view.R_2.getVideoConfiguration().isCustomizeOperateRequested();
      } else {
         enabled = false;
      }

      return enabled;
   }

   @Override
   public final boolean isMuted() {
      // N changes only through a mute call that takes effect, so an ignored call leaves this value
      // as it was.
      return this.view.N;
   }

   @Override
   public final void mute(boolean muted) {
      // The same gate is checked first by mute, pause, play and stop.
      if (this.isCustomizeOperateEnabled()) {
         if (this.view.J != null && this.view.J.getNativeVideoView() != null) {
            if (muted) {
               DynamicTemplateView templateView = this.view.J;
               templateView.getNativeVideoView().u.c0();
            } else {
               DynamicTemplateView templateView = this.view.J;
               templateView.getNativeVideoView().u.d0();
            }

            // N is updated only after the player has been told, so it stays unchanged when the
            // call is ignored.
            this.view.N = muted;
         }

      }
   }

   @Override
   public final void pause() {
      if (this.isCustomizeOperateEnabled()) {
         if (this.view.J != null && this.view.J.getNativeVideoView() != null) {
            // pause also null-checks the nested BaseVideoView before calling X().
            BaseVideoView videoView = this.view.J.getNativeVideoView().m.a;
            if (videoView != null) {
               videoView.X();
            }
         }

      }
   }

   @Override
   public final void play() {
      if (this.isCustomizeOperateEnabled()) {
         if (this.view.J != null && this.view.J.getNativeVideoView() != null) {
            this.view.J.getNativeVideoView().m.o(false);
         }

      }
   }

   @Override
   public final void setVideoLifecycleListener(VideoOperator.VideoLifecycleListener listener) {
      // The listener is stored on the view, where VideoListener also reads it, so it applies to
      // events that follow.
      this.view.T = listener;
   }

   @Override
   public final void stop() {
      if (this.isCustomizeOperateEnabled()) {
         if (this.view.J != null && this.view.J.getNativeVideoView() != null) {
            this.view.J.getNativeVideoView().S();
         }

      }
   }
}
