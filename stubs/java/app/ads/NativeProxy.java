// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.ads.dynamic.IObjectWrapper;
import com.huawei.hms.ads.dynamic.ObjectWrapper;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.n_2;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.lang.ref.WeakReference;

import ui.engine.proxy.NativeApiStub;

/**
 * The in-app side of a native ad shown by the remote UI engine: its context, ad, content and view.
 */
public class NativeProxy extends NativeApiStub {
    public final Context context;
    public final n_2 nativeAd;
    public final AdContentData adContent;
    public final WeakReference<PPSNativeView> nativeViewRef;

    public NativeProxy(Context context, n_2 nativeAd, AdContentData adContent, PPSNativeView nativeView) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.adContent = adContent;
        this.nativeViewRef = new WeakReference<>(nativeView);
    }

    /**
     * Makes the engine's view the ad's download button: it shows text (when given) and is registered as a click area of the given style.
     */
    public void bindDownloadButton(IObjectWrapper wrapper, String text, int style) {
        Object view = ObjectWrapper.unwrap(wrapper);
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
        PPSNativeView nativeView = nativeViewRef.get();
        if (view instanceof View && nativeView != null) {
            nativeView.l((View) view, style);
        }
    }
}
