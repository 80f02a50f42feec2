// Stand-in for the HMS ads SDK's com.huawei.hms.ads.template.view.DynamicTemplateView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads.template.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.views.NativeVideoView;

/**
 * The view a native ad template is inflated into; it holds the template's video view, if any.
 */
public class DynamicTemplateView extends FrameLayout {
    public NativeVideoView nativeVideoView;

    public DynamicTemplateView(Context context) {
        super(context);
    }

    public NativeVideoView getNativeVideoView() {
        return nativeVideoView;
    }
}
