/*
 * Runnable that reports a load failure to the listener in Q, converting the stored integer code
 * through f_2.a before calling onAdFailed; it is skipped while Q is null.
 */
package app.template;

import com.huawei.hms.ads.template.view.NativeTemplateView;

public final class FailureNotifier implements Runnable {

   public final NativeTemplateView view;

   public final int errorCode;

   public FailureNotifier(NativeTemplateView view, int errorCode) {
      this.view = view;
      this.errorCode = errorCode;
   }

   @Override
   public final void run() {
      if (this.view.Q != null) {
         this.view.Q.onAdFailed(com.huawei.hms.ads.f_2.a(this.errorCode));
      }
   }
}
