/*
 * Serves the native-ad side of a Binder interface. onTransact reads each incoming call's arguments
 * and forwards the call to the NativeProxy that this object must be at runtime, using its context,
 * adContent, nativeAd and nativeViewRef. Video, sound and show events become AdEventReport objects
 * sent through EventReporter or AnalysisReporter. View calls go to the PPSNativeView only while
 * nativeViewRef still yields one. Download calls go to bindDownloadButton. Every handled call
 * writes the no-exception header before any result value, because that is the order in which a
 * caller reads the reply back.
 */
package ui.engine.proxy;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hms.ads.dynamic.IObjectWrapper;
import com.huawei.hms.ads.dynamic.ObjectWrapper;
import com.huawei.openalliance.ad.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.views.PPSNativeView;

import analysis.AnalysisReporter;

import app.ads.AdLog;
import app.ads.NativeProxy;
import app.ads.VideoDownloadTask;

import report.EventReporter;

import utils.StringUtil;

import views.ViewInfoUtil;

/**
 * Abstract so that NativeProxy supplies the state. Every case below casts this to NativeProxy, so
 * an instance of any other subclass would throw ClassCastException on the first dispatched call.
 */
public abstract class NativeApiStub extends Binder implements IInterface {
    public NativeApiStub() {
        // Registering this object under its descriptor lets a same-process queryLocalInterface
        // with that descriptor return this object itself instead of a proxy.
        this.attachInterface(this, "com.huawei.hms.ads.uiengine.INativeApi");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than INTERFACE_TRANSACTION is dispatched to the native proxy
        if (code != 1598968902) {
            // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest.
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                // Same as code 9, but an optional Bundle follows the text. A nonzero int marks
                // that the Bundle is present. The style is read from it under
                // download_button_style, and it is 0 when the Bundle is absent or lacks that key.
                case 11: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                    String text = data.readString();
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    ((NativeProxy) this).bindDownloadButton(wrapper, text,
                            extras != null ? extras.getInt("download_button_style") : 0);
                    reply.writeNoException();
                    return true;
                }
                // Passes a new VideoDownloadTask over this proxy, plus Boolean.FALSE, to a_2.a and
                // returns its Boolean result as 1 or 0.
                case 10: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    NativeProxy proxy = (NativeProxy) this;
                    // Starts at 0, so any Throwable caught below is only logged by class name and
                    // the caller still gets a normal reply carrying 0.
                    int result = 0;
                    try {
                        int downloaded = com.huawei.openalliance.ad.utils.a_2.a(new VideoDownloadTask(proxy), Boolean.FALSE)
                                .booleanValue() ? 1 : 0;
                        AdLog.debug("NativeProxy", "result = %s", downloaded != 0);
                        result = downloaded;
                    } catch (Throwable e) {
                        AdLog.warn("NativeProxy", "downloadVideos err: %s", e.getClass().getSimpleName());
                    }
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Reads a wrapped object and a text string, then binds the download button with
                // style 0. The wrapper is passed on even if it is null, and no result value is
                // written.
                case 9: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                    String text = data.readString();
                    ((NativeProxy) this).bindDownloadButton(wrapper, text, 0);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    // The boolean from nativeAd.R() goes back as an int, 1 for true and 0 for
                    // false.
                    int value = ((NativeProxy) this).nativeAd.R() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                // Unwraps the caller's object as a View and passes it, with the int that follows,
                // to the native view's l. A null wrapper, or nativeViewRef yielding null, turns
                // the call into a no-op that still replies successfully.
                case 7: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                    int value = data.readInt();
                    NativeProxy proxy = (NativeProxy) this;
                    if (wrapper != null) {
                        View view = (View) ObjectWrapper.unwrap(wrapper);
                        PPSNativeView nativeView = proxy.nativeViewRef.get();
                        if (nativeView != null) {
                            nativeView.l(view, value);
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                    NativeProxy proxy = (NativeProxy) this;
                    if (wrapper != null) {
                        View view = (View) ObjectWrapper.unwrap(wrapper);
                        PPSNativeView nativeView = proxy.nativeViewRef.get();
                        // Feedback is shown only when both the unwrapped View and the referenced
                        // native view exist. Otherwise nothing happens, but the reply still
                        // succeeds.
                        if (view != null && nativeView != null) {
                            nativeView.showFeedback(view);
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    // The two longs are read in order as start time, then end time, and passed
                    // unchanged to AnalysisReporter.reportVideoTime.
                    long startTime = data.readLong();
                    long endTime = data.readLong();
                    NativeProxy proxy = (NativeProxy) this;
                    AnalysisReporter.reportVideoTime(proxy.context, proxy.adContent, startTime, endTime);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    // Any nonzero int counts as muted. The flag is handed to J on a fresh report,
                    // which is then sent under rptSoundBtnEvent.
                    boolean isMute = data.readInt() != 0;
                    NativeProxy proxy = (NativeProxy) this;
                    Context context = proxy.context;
                    AdEventReport report = EventReporter.createReport(proxy.adContent);
                    report.J(isMute);
                    EventReporter.sendReport(context, "rptSoundBtnEvent", report);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    // Arguments are a string, two longs and two ints, in that fixed order. The
                    // caller must write them in the same order, or every later value shifts. All
                    // five end up on one report marked interactEnd.
                    String extra = data.readString();
                    long startTime = data.readLong();
                    long endTime = data.readLong();
                    int startProgress = data.readInt();
                    int endProgress = data.readInt();
                    NativeProxy proxy = (NativeProxy) this;
                    Context context = proxy.context;
                    AdContentData adContent = proxy.adContent;
                    Long start = startTime;
                    Long end = endTime;
                    Integer progressStart = startProgress;
                    Integer progressEnd = endProgress;
                    AdEventReport report = EventReporter.createReport(adContent);
                    report.H("interactEnd");
                    report.G(start);
                    report.v(end);
                    report.u(progressStart);
                    report.M(progressEnd);
                    report.f(extra);
                    EventReporter.sendReport(context, "rptVideoStateEvent", report);
                    reply.writeNoException();
                    return true;
                }
                // All four numeric arguments are always read, so the parcel is fully consumed even
                // when they are not used.
                case 2: {
                    data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
                    String event = data.readString();
                    long startTime = data.readLong();
                    long endTime = data.readLong();
                    int startProgress = data.readInt();
                    int endProgress = data.readInt();
                    NativeProxy proxy = (NativeProxy) this;
                    // Only playPause and playEnd pass on the times and progress values. playStart
                    // and playResume report with nulls. For example, playResume with times 100 and
                    // 200 still sends four nulls. An empty or unknown event name reports nothing.
                    if (!TextUtils.isEmpty(event)) {
                        switch (event) {
                            case "playPause":
                                EventReporter.reportVideoEvent(proxy.context, proxy.adContent, "playPause",
                                        startTime, endTime, startProgress, endProgress);
                                break;
                            case "playStart":
                                EventReporter.reportVideoEvent(proxy.context, proxy.adContent, "playStart",
                                        null, null, null, null);
                                break;
                            case "playEnd":
                                EventReporter.reportVideoEvent(proxy.context, proxy.adContent, "playEnd",
                                        startTime, endTime, startProgress, endProgress);
                                break;
                            case "playResume":
                                EventReporter.reportVideoEvent(proxy.context, proxy.adContent, "playResume",
                                        null, null, null, null);
                                break;
                            default:
                                break;
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                // Code 1 has no body inside the switch, so control falls out of it into the block
                // that follows.
                case 1: 
            }
            // Code 1 reads an event name and an int. The native view is fetched once here and used
            // by both branches below.
            data.enforceInterface("com.huawei.hms.ads.uiengine.INativeApi");
            String event = data.readString();
            int value = data.readInt();
            NativeProxy proxy = (NativeProxy) this;
            PPSNativeView nativeView = proxy.nativeViewRef.get();
            // interactImp sends a show report carrying the int and, if a native view is still
            // referenced, its view info. Any other event name passes the int, with false, to the
            // native view's E instead, or does nothing if no view is referenced.
            if ("interactImp".equals(event)) {
                Integer interactValue = value;
                String viewInfo = null;
                if (nativeView != null) {
                    viewInfo = ViewInfoUtil.getViewInfo(nativeView);
                }
                Context context = proxy.context;
                AdContentData adContent = proxy.adContent;
                // Without ad content no report is built and only an error is logged, yet the
                // caller still gets a normal reply.
                if (adContent == null) {
                    AdLog.error("EvtProcessor", "on ad show, ad data is null");
                } else {
                    AdEventReport report = EventReporter.createReport(adContent);
                    report.n(false);
                    if (interactValue != null) {
                        report.F(interactValue);
                    }
                    if (viewInfo != null) {
                        report.s(viewInfo);
                    }
                    if (!StringUtil.isBlank("interactImp")) {
                        report.H("interactImp");
                    }
                    EventReporter.sendReport(context, "reportShowEvent", report);
                }
            } else if (nativeView != null) {
                nativeView.E(value, false);
            }
            reply.writeNoException();
            return true;
        }
        // For INTERFACE_TRANSACTION only the descriptor is written, which lets the caller check
        // which interface this binder implements.
        reply.writeString("com.huawei.hms.ads.uiengine.INativeApi");
        return true;
    }

    @Override
    public final IBinder asBinder() {
        // The local binder and the interface are the same object.
        return this;
    }
}
