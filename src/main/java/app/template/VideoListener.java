package app.template;

import com.huawei.hms.ads.template.view.NativeTemplateView;
import com.huawei.openalliance.ad.views.NativeVideoView;

public final class VideoListener implements NativeVideoView.g_2 {

   public final NativeTemplateView view;

   public VideoListener(NativeTemplateView view) {
      this.view = view;
   }

   @Override
   public final void Code() {
      if (this.view.T != null) {
         if (this.view.U) {
            this.view.T.onVideoStart();
         } else {
            this.view.T.onVideoPlay();
         }
      }

      // U is cleared even with no listener, so the start or play choice stays right if a listener
      // is attached later.
      this.view.U = false;
   }

   @Override
   public final void I() {
      if (this.view.T != null) {
         this.view.T.onVideoEnd();
      }

      this.view.U = true;
   }

   @Override
   public final void V() {
      if (this.view.T != null) {
         this.view.T.onVideoPause();
      }
   }

   @Override
   public final void Z() {
      if (this.view.T != null) {
         this.view.T.onVideoPause();
      }

      this.view.U = true;
   }

   @Override
   public final void a() {
   }

   @Override
   public final void d(boolean muted) {
      if (this.view.T != null) {
         this.view.T.onVideoMute(muted);
      }
   }

   @Override
   public final void e() {
   }
}
