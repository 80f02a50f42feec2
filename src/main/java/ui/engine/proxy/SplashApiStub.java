/*
 * Serves the splash-ad side of a Binder interface. onTransact reads each call's arguments and
 * forwards the call to the AdLoadRequest that this object is at runtime, mostly to its mediator.
 * The mediator is cast to AdMediator wherever a method beyond onEnd is needed. Clicks, template
 * actions and video events instead reach TemplateActionProcessor, EventReporter, AnalysisReporter
 * or AidlClient, together with the request's context and adContent. Most cases do nothing when
 * mediator is null yet still reply successfully, so a caller cannot tell a missing mediator from a
 * handled call. Codes 1, 18 and 19 return an int, code 2 returns a null string, and the rest
 * return only the header.
 */
package ui.engine.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.openalliance.ad.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.listeners.ExtensionActionListener;

import adinfo.MaterialClickInfo;

import analysis.AnalysisReporter;

import app.ads.AdLoadRequest;
import app.ads.AdLog;
import app.ads.AdMediator;
import app.ads.AdSingleton;
import app.ads.AdView;
import app.ads.IAdMediator;
import app.ads.TemplateActionProcessor;

import remote.AidlClient;

import report.EventReporter;

import utils.HandlerUtil;
import utils.HmsUtil;
import utils.IntentUtil;
import util.JsonSerializer;
import utils.StringUtil;

/**
 * Binder stub for ISplashApi calls. Every case casts this to AdLoadRequest, so AdLoadRequest must be
 * the runtime class of any instance.
 */
public abstract class SplashApiStub extends Binder implements IInterface {
    /**
     * Ties the descriptor to this object, so an in-process lookup by that descriptor gets this
     * stub rather than a proxy.
     */
    public SplashApiStub() {
        this.attachInterface(this, "com.huawei.hms.ads.uiengine.ISplashApi");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than INTERFACE_TRANSACTION is dispatched to the splash proxy
        if (code != 1598968902) {
            // Codes not listed fall to Binder.onTransact, which answers the framework's own codes
            // and returns false otherwise.
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case 20: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    AdLoadRequest proxy = (AdLoadRequest) this;
                    TemplateActionProcessor processor = TemplateActionProcessor.getInstance(proxy.context);
                    AdContentData adContent = proxy.adContent;
                    AdLog.info("TemplateActionProcessor", "onPrepare");
                    // The extension action listener is looked up twice on the processor's context.
                    // Only when one is set and adContent is non-null are T on the ad content and
                    // then Code on the listener called, in that order.
                    if (HiAd.getInstance(processor.context).getExtensionActionListener() != null && adContent != null) {
                        ExtensionActionListener listener = HiAd.getInstance(processor.context)
                                .getExtensionActionListener();
                        adContent.T();
                        listener.Code();
                    }
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    Context context = ((AdLoadRequest) this).contextRef.get();
                    // Reports 1 only when contextRef still yields a context that is an Activity
                    // and that Activity is destroyed. A null or non-Activity context fails the
                    // instanceof test and yields 0.
                    int destroyed = context instanceof Activity && ((Activity) context).isDestroyed() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(destroyed);
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    Context context = ((AdLoadRequest) this).contextRef.get();
                    // Same rule as code 19, but the check is isFinishing.
                    int finishing = context instanceof Activity && ((Activity) context).isFinishing() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(finishing);
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    // The Bundle is read only when the leading int is nonzero. A zero flag passes
                    // null to onAction along with adContent.
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    AdLoadRequest proxy = (AdLoadRequest) this;
                    TemplateActionProcessor.getInstance(proxy.context).onAction(proxy.adContent, extras);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    String event = data.readString();
                    // Reads the event name and an optional Bundle. A blank name reports nothing,
                    // and playStart does not use the Bundle.
                    BaseBundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    AdLoadRequest proxy = (AdLoadRequest) this;
                    if (!StringUtil.isBlank(event)) {
                        switch (event) {
                            case "playStart":
                                EventReporter.reportVideoEvent(proxy.context, proxy.adContent, "playStart",
                                        null, null, null, null);
                                break;
                            case "rptImageLoadFailedEvent": {
                                // Bundle getters return their default, 0 or null, for a key the
                                // caller did not put. For example, a Bundle without errCode
                                // reports error code 0.
                                int errCode = extras.getInt("errCode");
                                String reason = extras.getString("reason");
                                AnalysisReporter.reportImageLoadFailed(proxy.context, errCode, reason, proxy.adContent);
                                break;
                            }
                            case "playEnd": {
                                long startTime = extras.getLong("startTime");
                                long endTime = extras.getLong("endTime");
                                // Progress values are stored as longs but narrowed to int for
                                // reportVideoEvent. The cast keeps only the low 32 bits, so a
                                // value above Integer.MAX_VALUE comes out wrapped.
                                long startProgress = extras.getLong("startProgress");
                                long endProgress = extras.getLong("endProgress");
                                EventReporter.reportVideoEvent(proxy.context, proxy.adContent, "playEnd",
                                        startTime, endTime, (int) startProgress, (int) endProgress);
                                break;
                            }
                            // Unlike the native sound event, this report is serialized to JSON and
                            // passed to AidlClient.call under rptSoundBtnEvent rather than sent
                            // through EventReporter. A missing isMute key reads as false.
                            case "rptSoundBtnEvent": {
                                boolean isMute = extras.getBoolean("isMute");
                                AdEventReport report = EventReporter.createReport(proxy.adContent);
                                report.J(isMute);
                                AidlClient.getInstance(proxy.context)
                                        .call("rptSoundBtnEvent", JsonSerializer.toJson(report), null, null);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    // The end time is read as a long, then the progress as an int, and both go to
                    // onShowEnd with the request's adContent.
                    long time = data.readLong();
                    int progress = data.readInt();
                    AdLoadRequest proxy = (AdLoadRequest) this;
                    IAdMediator mediator = proxy.mediator;
                    if (mediator != null) {
                        AdContentData adContent = proxy.adContent;
                        ((AdMediator) mediator).onShowEnd(adContent, time, progress);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    int interactMode = data.readInt();
                    AdLoadRequest proxy = (AdLoadRequest) this;
                    AdLog.info("SplashProxy", "onFeedback");
                    Context context = proxy.context;
                    AdSingleton singleton;
                    // Lazy creation of the shared AdSingleton. The class monitor and then LOCK are
                    // held while the instance is checked and possibly built from this context, so
                    // concurrent callers end up with one instance.
                    synchronized (AdSingleton.class) {
                        synchronized (AdSingleton.LOCK) {
                            if (AdSingleton.instance == null) {
                                AdSingleton.instance = new AdSingleton(context);
                            }
                            singleton = AdSingleton.instance;
                        }
                    }
                    singleton.notifyFeedback();
                    AnalysisReporter.reportEvent(proxy.context, "rptSplashAdTagClick", null);
                    // The feedback intent targets the package reported by
                    // HmsUtil.getHmsPackageName and carries the chosen clickable type under
                    // splash_clickable_type.
                    Intent intent = new Intent();
                    intent.setAction("com.huawei.hms.pps.action.PPS_SPLASH_FEEDBACK");
                    intent.setPackage(HmsUtil.getHmsPackageName(proxy.context));
                    Integer hmsVersion = HmsUtil.getHmsVersionCode(proxy.context);
                    // Starts at 2, which survives only when the low-version branch sees mode 3.
                    int clickableType = 2;
                    // The low-version branch applies only when the service is not built in and its
                    // version code is null or below the threshold. There, mode 4 is sent as 1,
                    // mode 3 is sent as 2, and any other mode, such as 0, is sent unchanged.
                    // Otherwise every mode is sent unchanged.
                    if (!HmsUtil.isBuiltInHms() && (hmsVersion == null || hmsVersion.intValue() < 30454100)) {
                        // Older HMS versions get mode 4 as 1 and mode 3 as 2
                        AdLog.warn("SplashProxy", "HMS version is low, interactMode is %s", interactMode);
                        if (interactMode == 4) {
                            interactMode = 1;
                        }
                        if (interactMode != 3) {
                            clickableType = interactMode;
                        }
                    } else {
                        clickableType = interactMode;
                    }
                    intent.putExtra("splash_clickable_type", clickableType);
                    // The extra flag is added only when the context is not an Activity.
                    if (!(proxy.context instanceof Activity)) {
                        intent.addFlags(268435456);
                    }
                    IntentUtil.safeStartActivity(proxy.context, intent);
                    // After launch, the mediator records an end with code 11 and false on its
                    // contentRecord. showFinished keeps the finish step from running twice: the
                    // first feedback sets it and passes finishToken to HandlerUtil.cancel, while a
                    // later one only logs.
                    IAdMediator mediator = proxy.mediator;
                    if (mediator != null) {
                        AdMediator adMediator = (AdMediator) mediator;
                        adMediator.reportEnd(adMediator.contentRecord, 11, false);
                        if (adMediator.showFinished) {
                            AdLog.info("AdMediator", "feedback hasShowFinish");
                        } else {
                            adMediator.showFinished = true;
                            HandlerUtil.cancel(adMediator.finishToken);
                        }
                        // getAdView may return null, in which case no view is told about the
                        // feedback click.
                        AdView adView = adMediator.getAdView();
                        if (adView != null) {
                            adView.onFeedbackClick();
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    // The new width and height are read in that order and forwarded to
                    // onSizeChange.
                    int width = data.readInt();
                    int height = data.readInt();
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        ((AdMediator) mediator).onSizeChange(width, height);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        ((AdMediator) mediator).onShowStart();
                    }
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    AdLoadRequest proxy = (AdLoadRequest) this;
                    IAdMediator mediator = proxy.mediator;
                    if (mediator != null) {
                        AdContentData adContent = proxy.adContent;
                        ((AdMediator) mediator).onExpose(adContent);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    // Passes the request's context to HandlerUtil.cancel. Unlike most cases, this
                    // one never touches the mediator.
                    HandlerUtil.cancel(((AdLoadRequest) this).context);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    // Code 9 forwards its int to onPlayState, while code 8 below forwards its int
                    // to onStateChange.
                    int state = data.readInt();
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        ((AdMediator) mediator).onPlayState(state);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    int state = data.readInt();
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        ((AdMediator) mediator).onStateChange(state);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        ((AdMediator) mediator).onSkip();
                    }
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        // The only case that calls the mediator through IAdMediator without
                        // casting to AdMediator.
                        mediator.onEnd();
                    }
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        ((AdMediator) mediator).onContinue();
                    }
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    long displayTime = data.readLong();
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        ((AdMediator) mediator).displayTime = displayTime;
                    }
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    IAdMediator mediator = ((AdLoadRequest) this).mediator;
                    if (mediator != null) {
                        ((AdMediator) mediator).onClose();
                    }
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
                    AdLoadRequest proxy = (AdLoadRequest) this;
                    IAdMediator mediator = proxy.mediator;
                    if (mediator != null) {
                        AdContentData adContent = proxy.adContent;
                        ((AdMediator) mediator).onAdShow(adContent);
                    }
                    reply.writeNoException();
                    // A null string is written even when the mediator is absent, so the caller
                    // always finds a string slot after the header.
                    reply.writeString(null);
                    return true;
                }
                // Code 1 has no body inside the switch and continues after it.
                case 1: 
            }
            // Code 1 carries touch coordinates, touch time, a JSON click-info string and a touch
            // type, read in exactly this order.
            data.enforceInterface("com.huawei.hms.ads.uiengine.ISplashApi");
            int x = data.readInt();
            int y = data.readInt();
            long touchTime = data.readLong();
            String clickInfo = data.readString();
            int touchType = data.readInt();
            AdLoadRequest proxy = (AdLoadRequest) this;
            AdLog.info("SplashProxy", "onTouch");
            int handled = 0;
            IAdMediator mediator = proxy.mediator;
            if (mediator != null) {
                AdContentData adContent = proxy.adContent;
                Long time = touchTime;
                // The click info is parsed into MaterialClickInfo only when a mediator exists, and
                // the touch time is boxed to Long for onTouch.
                MaterialClickInfo materialClickInfo = JsonSerializer.fromJson(clickInfo, MaterialClickInfo.class);
                // The reply int is 1 only when onTouch returns true. Without a mediator it stays
                // 0.
                handled = ((AdMediator) mediator).onTouch(x, y, adContent, time, materialClickInfo, touchType) ? 1 : 0;
            }
            reply.writeNoException();
            reply.writeInt(handled);
            return true;
        }
        // Answers INTERFACE_TRANSACTION with the descriptor alone.
        reply.writeString("com.huawei.hms.ads.uiengine.ISplashApi");
        return true;
    }

    @Override
    public final IBinder asBinder() {
        // This stub serves as its own binder.
        return this;
    }
}
