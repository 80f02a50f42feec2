// Stand-in for the HMS ads SDK's native template view com.huawei.hms.ads.template.view.NativeTemplateView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads.template.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.openalliance.ad.inter.data.n_2;

/**
 * A view that shows a native ad through a template; Q is the app's ad listener, T its video listener,
 * U whether the next play is a start (true before the first play and after an end or stop), I the shown native ad,
 * J its template view, R_2 the app's native ad configuration, N whether the video is muted.
 */
public class NativeTemplateView extends FrameLayout {
    public AdListener Q;
    public VideoOperator.VideoLifecycleListener T;
    public boolean U = true;
    public n_2 I;
    public DynamicTemplateView J;
    public NativeAdConfiguration R_2;
    public boolean N;

    public NativeTemplateView(Context context) {
        super(context);
    }
}
