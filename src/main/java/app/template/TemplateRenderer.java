/*
 * Runnable that loads a native ad into the template view and rebuilds its content. It stores the
 * ad on the view, inflates the ad's XML layout into a new DynamicTemplateView with a pull parser,
 * attaches that view with a size taken from the banner size, and then calls render. Ads that are
 * not n_2 are only logged. Inflation errors are logged and do not stop the new view from being
 * attached.
 */
package app.template;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.template.view.DynamicTemplateView;
import com.huawei.hms.ads.template.view.NativeTemplateView;
import com.huawei.openalliance.ad.inter.data.g_2;
import com.huawei.openalliance.ad.inter.data.n_2;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.ads.AdLog;
import app.ads.DynamicTemplateCreator;
import app.ads.TemplateCreator;

public final class TemplateRenderer implements Runnable {

   public final NativeTemplateView view;

   public final g_2 ad;

   public TemplateRenderer(NativeTemplateView view, g_2 ad) {
      this.view = view;
      this.ad = ad;
   }

   @Override
   public final void run() {
      int viewConstant = NativeTemplateView.a0;
      // Only an n_2 carries the layout XML used below; for any other ad the view is left
      // untouched.
      if (!(this.ad instanceof n_2)) {
         AdLog.error("NativeTemplateView", "ad is not native ad");
      } else {
         this.view.destroy();
         this.view.I = (n_2) this.ad;
         Context context = this.view.getContext();
         // ah() supplies the layout XML, and P the optional banner size used for the layout
         // params.
         String layoutXml = this.view.I.ah();
         BannerAdSize size = this.view.P;
         this.view.removeAllViews();
         // Start time for the debug duration that is logged once the view is attached.
         long startTime = System.currentTimeMillis();
         Class<?>[] signature = TemplateCreator.constructorSignature;
         TemplateCreator creator = new DynamicTemplateCreator(context);
         DynamicTemplateView templateView;
         // TextUtils.isEmpty is true for null or empty text; either case still yields an empty
         // DynamicTemplateView, so J is never null after this branch.
         if (TextUtils.isEmpty(layoutXml)) {
            AdLog.error("DynamicTemplateCreator", "create - input xml layout is empty");
            templateView = new DynamicTemplateView(context);
         } else {
            StringReader reader = new StringReader(layoutXml);
            // The view is created before parsing, so a parse failure still leaves a view to
            // attach.
            templateView = new DynamicTemplateView(context);
            try {
               XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
               parser.setInput(reader);
               creator.inflate(parser, templateView);
            } catch (XmlPullParserException e) {
               // Parser creation or setup errors log the exception type at error level and the
               // message at detail level.
               AdLog.error("DynamicTemplateCreator",
                     androidx.appcompat.app.AppHelpers.builder("create error in create XmlPullParserFactory")
                     .append(e.getClass().getSimpleName()).toString());
               AdLog.logDetail("DynamicTemplateCreator", new StringBuilder()
                     .append("create error in create XmlPullParserFactory").append(e.getMessage()).toString());
            } catch (Throwable e) {
               // Any other throwable from the try block, including one thrown by inflate, is
               // caught as well, so run goes on to attach the view.
               AdLog.error("DynamicTemplateCreator",
                     androidx.appcompat.app.AppHelpers.builder("create error").append(e.getClass().getSimpleName())
                     .toString());
               AdLog.logDetail("DynamicTemplateCreator", new StringBuilder()
                     .append("create error").append(e.getMessage()).toString());
            }
         }

         this.view.J = templateView;
         // -2 is WRAP_CONTENT in both directions, and it stays so when there is no banner size or
         // a dimension is 0; for example, a size of 320 by 0 gives a width of 320 and a wrapped
         // height.
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
         if (size != null) {
            int width = size.getWidth();
            int height = size.getHeight();
            if (width != 0) {
               params.width = width;
            }
            if (height != 0) {
               params.height = height;
            }
         }

         // r() runs after J is set and before J is added as a child; render runs only once J is
         // attached.
         this.view.r();
         this.view.addView(this.view.J, params);
         // The duration covers parsing, inflation and attaching, and it is computed only when
         // debug logging is on.
         if (AdLog.isDebugEnabled()) {
            AdLog.debug("NativeTemplateView", "inflateTemplateView end duration: %d",
                  System.currentTimeMillis() - startTime);
         }

         this.view.render();
      }
   }
}
