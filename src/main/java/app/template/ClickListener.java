/*
 * Forwards the native ad view's click callback to the template view's listener in Q, and does
 * nothing while Q is null.
 */
package app.template;

import com.huawei.hms.ads.template.view.NativeTemplateView;
import com.huawei.openalliance.ad.views.PPSNativeView;

public final class ClickListener implements PPSNativeView.f_2 {

   public final NativeTemplateView view;

   public ClickListener(NativeTemplateView view) {
      this.view = view;
   }

   @Override
   public final void a() {
      if (this.view.Q != null) {
         this.view.Q.onAdClicked();
      }
   }
}
