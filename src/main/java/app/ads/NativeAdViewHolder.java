/*
 * Holder pairing a native ad's context and view with its ad content, an info object and a
 * PPSNativeView listener. Only the context and the view are set by the constructor.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.views.PPSNativeView;

public final class NativeAdViewHolder {
    public Context context;
    public View view;
    public AdContentData adData;
    public com.huawei.openalliance.ad.inter.data.n_2 adInfo;
    public PPSNativeView.i_2 viewListener;

    public NativeAdViewHolder(Context ctx, View v) {
        this.context = ctx;
        this.view = v;
    }
}
