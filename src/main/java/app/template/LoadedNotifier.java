/*
 * Runnable that tells the listener in Q the ad has loaded, and skips the call while Q is null.
 */
package app.template;

import com.huawei.hms.ads.template.view.NativeTemplateView;

public final class LoadedNotifier implements Runnable {

   public final NativeTemplateView view;

   public LoadedNotifier(NativeTemplateView view) {
      this.view = view;
   }

   @Override
   public final void run() {
      if (this.view.Q != null) {
         this.view.Q.onAdLoaded();
      }
   }
}
