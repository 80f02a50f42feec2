/*
 * Bundles the inputs for loading an ad: an application context, a weak reference to the caller's
 * context, a mediator and the ad content.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;

import java.lang.ref.WeakReference;

import ui.engine.proxy.SplashApiStub;

public final class AdLoadRequest extends SplashApiStub {
    public com.huawei.openalliance.ad.inter.data.AdContentData adContent;
    public Context context;
    public IAdMediator mediator;
    public WeakReference<Context> contextRef;

    public AdLoadRequest(Context context, AdMediator adMediator, AdContentData adContentData) {
        // The application context is held strongly, while the caller's own context is held only
        // weakly, so this request does not keep it alive.
        this.context = context.getApplicationContext();
        this.contextRef = new WeakReference<>(context);
        this.mediator = adMediator;
        this.adContent = adContentData;
    }
}
