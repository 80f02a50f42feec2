// Stand-in for the HMS ads SDK's native template view com.huawei.hms.ads.template.view.NativeTemplateView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads.template.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.VideoOperator;

/**
 * A view that shows a native ad through a template; Q is the app's ad listener, T its video listener,
 * U whether the next play is a start (true before the first play and after an end or stop).
 */
public class NativeTemplateView extends FrameLayout {
    public AdListener Q;
    public VideoOperator.VideoLifecycleListener T;
    public boolean U = true;

    public NativeTemplateView(Context context) {
        super(context);
    }
}
