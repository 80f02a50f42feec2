/*
 * Relays the native ad view's impression, leave, open and close callbacks to the matching methods
 * of the template view's listener in Q, and skips each one while Q is null.
 */
package app.template;

import com.huawei.hms.ads.template.view.NativeTemplateView;
import com.huawei.openalliance.ad.views.PPSNativeView;

public final class ImpressionListener implements PPSNativeView.i_2 {

   public final NativeTemplateView view;

   public ImpressionListener(NativeTemplateView view) {
      this.view = view;
   }

   @Override
   public final void B() {
      // Q is read on every call, so a listener that is set or cleared later takes effect at once.
      if (this.view.Q != null) {
         this.view.Q.onAdImpression();
      }
   }

   @Override
   public final void I() {
      if (this.view.Q != null) {
         this.view.Q.onAdLeave();
      }
   }

   @Override
   public final void V() {
      if (this.view.Q != null) {
         this.view.Q.onAdOpened();
      }
   }

   @Override
   public final void Z() {
      if (this.view.Q != null) {
         this.view.Q.onAdClosed();
      }
   }
}
