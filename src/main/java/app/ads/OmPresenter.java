/*
 * Drives Open Measurement reporting for a single ad. init picks a session agent (a real ad session
 * holder or a no-op) and an event agent (video, display or no-op), then wires the event agent to
 * the session agent. The playback and display callbacks below check which event agent was chosen
 * and send matching events to each ad session that agent holds. The public flags hold the per-ad
 * state that stops repeat or late events: init sets them, the event methods flip them, and release
 * resets them so init can run again.
 */
package app.ads;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.huawei.hms.ads.io;
import com.huawei.hms.ads.iq;
import com.huawei.hms.ads.it;
import com.huawei.hms.ads.iu;
import com.huawei.hms.ads.jc;
import com.huawei.openalliance.ad.beans.metadata.Om;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.iab.omid.library.huawei.adsession.AdSessionContextType;
import com.iab.omid.library.huawei.adsession.media.InteractionType;

import bridge.OmidPublisher;
import json.JsonHelper;
import media.VideoEventEntry;
import media.VideoProperties;
import noop.NoOpAgent;
import partner.PartnerInfo;
import script.NativeSessionBridge;
import sdk.OmSdk;
import session.AdEventEntry;
import session.AdSessionEntry;
import session.ScriptResource;
import session.SessionConfig;
import session.SessionContext;
import validation.Checks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the ViewCallback facade for callers. The session calls (start, end, register view) go to
 * sessionAgent, and the playback and display calls go to whichever event agent init chose.
 */
public final class OmPresenter implements ViewCallback {

    private static final String TAG = "OmPresent";

    /**
     * Set by init from the ad content. It is a VideoEventAgent, a DisplayEventAgent or a
     * NoOpAgent, and each event method checks its runtime type to decide whether it applies. While
     * it is a NoOpAgent, the event methods send nothing.
     */
    public AdEventAgent eventAgent;

    /**
     * The session holder that init built: an AdSessionAgent when the measurement view and SDK
     * classes are present, otherwise a NoOpAgent. It stays null until init has run, which is why
     * the ViewCallback methods check it for null.
     */
    public ViewCallback sessionAgent;

    /**
     * Works with videoComplete. When this is false and the video has completed, later video events
     * are dropped. When this is false and an impression was sent, load is dropped. release sets it
     * back to true.
     */
    public boolean allowRepeat = true;

    /**
     * Set by complete, but only while the event agent is a VideoEventAgent.
     */
    public boolean videoComplete = false;

    /**
     * Guards impressionOccurred so it reports at most once per init. Reset by init and release.
     */
    public boolean impressionSent = false;

    /**
     * Makes init a no-op until release clears it, so the agents are built once per ad.
     */
    public boolean initialized = false;

    /**
     * Makes onLoaded send its loaded event at most once. Only init clears it; release does not.
     */
    public boolean loaded = false;

    /**
     * Needs all three arguments to build a real session. A null context or a missing measurement
     * view gives a no-op session agent, but the event agent is still chosen. A second call does
     * nothing until release has run.
     */
    public final void init(Context context, AdContentData adData, OpenMeasurable openMeasureView) {
        // Nothing is built when the ad data or its ae() list is null, so both agents keep their
        // old values, which may be null.
        if (adData == null || adData.ae() == null) {
            AdLog.info(TAG, "om is null, no initialization is required");
            return;
        }

        if (initialized) {
            return;
        }
        AdLog.info(TAG, "init omPresent");

        ViewCallback agent;
        if (adData != null && context != null) {
            // The measurement view must exist before sessions are created, because the view is
            // registered on the session agent at the end of this branch.
            if (openMeasureView != null && openMeasureView.getOpenMeasureView() != null) {
                // available reflects whether the session classes can be used. Without them the
                // presenter still works, but the session agent records nothing.
                if (AdSessionAgent.available) {
                    AdLog.debug("AdSessionAgentFactory", "AdSessionAgent is avalible");
                    AdSessionAgent adSessionAgent = new AdSessionAgent();
                    agent = adSessionAgent;
                    List<Om> oms = adData.ae();
                    if (oms == null) {
                        AdLog.info("AdSessionAgentFactory", "Oms is null");
                    } else {
                        AdSessionConfigWrapper config;
                        // Picks the session configuration by content type. When p() is non-null,
                        // or q() reports "video/mp4", a video configuration is built; otherwise a
                        // native display one is. If the wrapper class is unusable, config stays
                        // null and no sessions or view are set up. The agent itself is still kept.
                        if (adData.p() == null && (adData.q() == null || !"video/mp4".equals(adData.q().Code()))) {
                            if (AdSessionConfigWrapper.available) {
                                config = new AdSessionConfigWrapper(io.NATIVE_DISPLAY, it.VIEWABLE, iu.NATIVE, iu.NONE);
                            } else {
                                config = null;
                            }
                        } else {
                            AdLog.info("AdSessionAgentFactory", "Video adsession");
                            if (AdSessionConfigWrapper.available) {
                                config = new AdSessionConfigWrapper(io.VIDEO, it.VIEWABLE, iu.NATIVE, iu.NATIVE);
                            } else {
                                config = null;
                            }
                        }
                        // With no configuration, the AdSessionAgent is kept as the session agent
                        // but holds no sessions and no view.
                        if (config != null) {
                            AdLog.info("AdSessionAgentFactory", "init adSessionAgent");
                            if (AdSessionAgent.available) {
                                // An empty list skips session creation, but the view is still
                                // registered below.
                                if (!oms.isEmpty()) {
                                    AdLog.info("AdsessionAgent", "init");
                                    adSessionAgent.context = context;
                                    if (!VerificationScriptWrapper.available) {
                                        AdLog.info("AdsessionAgent", "init VerficationScriptResourceWrapper failed");
                                    } else {
                                        // Builds one ad session per entry. Each entry gets its own
                                        // script wrapper and context, so each session carries at
                                        // most one verification resource. An entry that yields no
                                        // context is skipped with continue, and the loop moves on
                                        // to the next entry.
                                        for (Om om : oms) {
                                            AdLog.info("AdsessionAgent", "Init Verfication Script");
                                            // A fresh wrapper is made each pass, so resources from
                                            // earlier entries never leak into this entry's
                                            // session.
                                            VerificationScriptWrapper scriptWrapper = new VerificationScriptWrapper();
                                            if (om != null && VerificationScriptWrapper.available) {
                                                String vendorKey = om.Code();
                                                String scriptUrl = om.V();
                                                URL url;
                                                // A missing or malformed URL string leaves url null.
                                                // The resource is then not added, so this entry
                                                // later produces a null session context.
                                                if (scriptUrl != null) {
                                                    try {
                                                        url = new URL(scriptUrl);
                                                    } catch (MalformedURLException e) {
                                                        AdLog.warn("VerficationScriptResourceWrapper",
                                                                androidx.appcompat.app.AppHelpers.builder("parseURL: ")
                                                                        .append(com.facebook.imagepipeline.producers.c.j(e.getMessage()))
                                                                        .toString());
                                                        url = null;
                                                    }
                                                } else {
                                                    url = null;
                                                }
                                                String parameters = om.I();
                                                // All three values (vendor key, URL, parameters)
                                                // must be present. The checks then reject empty
                                                // strings by throwing, which this loop does not
                                                // catch, so such an entry ends init before its flags
                                                // are set.
                                                if (vendorKey != null && url != null && parameters != null) {
                                                    Checks.checkNotEmpty(vendorKey, "VendorKey is null or empty");
                                                    Checks.checkNotEmpty(parameters, "VerificationParameters is null or empty");
                                                    ScriptResource resource = new ScriptResource(vendorKey, url, parameters);
                                                    scriptWrapper.resources.add(resource);
                                                } else {
                                                    AdLog.info("VerficationScriptResourceWrapper", "Parameters is null");
                                                }
                                            } else {
                                                AdLog.info("VerficationScriptResourceWrapper", "om is not avalible");
                                            }
                                            // When the context wrapper class is unusable, no
                                            // session is made for this entry, and nothing is
                                            // logged.
                                            if (AdSessionContextWrapper.available) {
                                                AdSessionContextWrapper contextWrapper =
                                                        new AdSessionContextWrapper(adSessionAgent.context);
                                                SessionContext sessionContext;
                                                // The library's partner, script resource and context
                                                // classes are probed by name first. This avoids a
                                                // class-loading failure when the measurement library
                                                // is absent.
                                                if (ReflectionUtil.isClassAvailable("com.iab.omid.library.huawei.adsession.Partner")
                                                        && ReflectionUtil.isClassAvailable("com.iab.omid.library.huawei.adsession.VerificationScriptResource")
                                                        && ReflectionUtil.isClassAvailable("com.iab.omid.library.huawei.adsession.AdSessionContext")) {
                                                    ArrayList<ScriptResource> resources = scriptWrapper.resources;
                                                    // An empty resource list means this entry had no
                                                    // valid URL, key or parameters, so no context is
                                                    // built.
                                                    if (!resources.isEmpty()) {
                                                        String script;
                                                        try {
                                                            // keeps the IOException catch valid for the script reader
                                                            if (false) {
                                                                throw (IOException) null;
                                                            }
                                                            // Loads the measurement service script through the
                                                            // native bridge. An IOException leaves script null,
                                                            // which in turn gives a null context.
                                                            script = NativeSessionBridge.loadOmidScript(contextWrapper.context);
                                                        } catch (IOException e) {
                                                            AdLog.warn("AdSessionContextWrapper",
                                                                    androidx.appcompat.app.AppHelpers.builder("getNativeAdSession: ")
                                                                            .append(com.facebook.imagepipeline.producers.c.j(e.getMessage()))
                                                                            .toString());
                                                            script = null;
                                                        }
                                                        if (script != null) {
                                                            Checks.checkNotEmpty("Huawei", "Name is null or empty");
                                                            Checks.checkNotEmpty("13.4.60.300", "Version is null or empty");
                                                            PartnerInfo partner = new PartnerInfo("Huawei", "13.4.60.300");
                                                            // Combines the partner identity, the loaded script
                                                            // and this entry's resources into a native session
                                                            // context.
                                                            sessionContext = new SessionContext(partner, script, resources,
                                                                    AdSessionContextType.NATIVE);
                                                        } else {
                                                            sessionContext = null;
                                                        }
                                                    } else {
                                                        sessionContext = null;
                                                    }
                                                } else {
                                                    AdLog.warn("AdSessionContextWrapper",
                                                            "createNativeAdSessionContext, not available ");
                                                    sessionContext = null;
                                                }
                                                // A failed context skips this entry only, so later
                                                // entries can still produce sessions.
                                                if (sessionContext == null) {
                                                    AdLog.info("AdsessionAgent", "adSessionContext is null");
                                                    continue;
                                                }
                                                try {
                                                    String message;
                                                    // The branches below that do not add a session fall
                                                    // through and log a reason. The continue after a
                                                    // successful add skips that log.
                                                    if (AdSessionConfigWrapper.available) {
                                                        SessionConfig configuration = config.configuration;
                                                        if (configuration != null) {
                                                            AdLog.info("AdsessionAgent", "initAdSession");
                                                            // Activation must come before the session is built.
                                                            // The state check below turns a failed activation
                                                            // into an IllegalStateException, which the
                                                            // surrounding catch logs, so no session is added.
                                                            AdSessionAgent.activateSdk(adSessionAgent.context);
                                                            if (!OmSdk.state.active) {
                                                                throw new IllegalStateException("Method called before OM SDK activation");
                                                            }
                                                            // Each built session is appended to the agent's
                                                            // list. The event agents later reach these sessions
                                                            // through setSessionAgent.
                                                            AdSessionEntry adSession = new AdSessionEntry(configuration, sessionContext);
                                                            adSessionAgent.adSessions.add(adSession);
                                                            continue;
                                                        }
                                                        message = "adSessionConfiguration is null";
                                                    } else {
                                                        message = "init AdSession failed";
                                                    }
                                                    AdLog.info("AdsessionAgent", message);
                                                } catch (Throwable e) {
                                                    // Any failure while building one session is logged
                                                    // and the loop goes on, so one bad entry does not
                                                    // stop the others.
                                                    AdLog.warn("AdsessionAgent", "initAdSession error");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    AdLog.info("AdsessionAgent", "oms is empty or sessionWrapper is null, not init");
                                }
                            } else {
                                AdLog.info("AdsessionAgent", "not available, not init");
                            }
                            // Attaches the ad's measurement view to every session the agent holds.
                            // This runs even when the list was empty or no session was built.
                            adSessionAgent.setAdView(openMeasureView.getOpenMeasureView());
                        }
                    }
                } else {
                    // The SDK classes are missing, so a no-op agent stands in and every later
                    // session call does nothing.
                    agent = new NoOpAgent();
                }
            } else {
                AdLog.info("AdSessionAgentFactory", "MeasureView is null");
                agent = new NoOpAgent();
            }
        } else {
            agent = new NoOpAgent();
        }
        // Assigned on every path past the early returns, so the ViewCallback methods see a
        // non-null agent after init.
        this.sessionAgent = agent;

        // Chooses the event agent with the same content-type test as the session configuration.
        // For example, a q() code of "video/mp4" gives a VideoEventAgent. Either branch falls back
        // to a NoOpAgent when its agent class is unusable.
        if (adData == null) {
            this.eventAgent = new NoOpAgent();
        } else if (adData.p() != null ||
                (adData.q() != null &&
                        "video/mp4".equals(adData.q().Code()))) {
            this.eventAgent = VideoEventAgent.available ? new VideoEventAgent() : new NoOpAgent();
        } else {
            this.eventAgent = DisplayEventAgent.available ? new DisplayEventAgent() : new NoOpAgent();
        }

        // Hands the session agent to the event agent. This must follow the assignment above,
        // because the event agent builds its event entries from the sessions that agent holds.
        this.eventAgent.setSessionAgent(this.sessionAgent);

        // The ad counts as initialized only once both agents are set. loaded and impressionSent
        // are cleared so each event can fire again for the new ad.
        initialized = true;
        loaded = false;
        impressionSent = false;
    }

    /**
     * Does nothing unless init has completed. It resets the repeat flags, releases the event
     * agent, ends the session, then clears initialized so the next init builds fresh agents.
     * loaded is left as is.
     */
    public final void release() {
        AdLog.info(TAG, "release");
        if (!initialized) {
            return;
        }
        allowRepeat = true;
        videoComplete = false;
        impressionSent = false;

        // The event agent goes first, so it stops sending before the session behind it is ended.
        if (eventAgent != null) {
            eventAgent.release();
        }

        if (sessionAgent != null) {
            sessionAgent.endSession();
        }

        initialized = false;
    }

    /**
     * Sends "complete" to each video session, then marks the video complete. Once allowRepeat is
     * false, a second call returns early. Display and no-op agents are ignored, and videoComplete
     * then stays unchanged.
     */
    public final void complete() {
        AdLog.info(TAG, "complete");
        if (!allowRepeat && videoComplete) {
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            // Resetting the recorded progress to 0 means a replay sends the quartile events again.
            // Setting the play state to stopped makes later pause and volume calls send nothing
            // until start or resume.
            videoAgent.reportedProgress = 0.0F;
            videoAgent.playState = 0;
            if (!videoAgent.videoEvents.isEmpty()) {
                try {
                    for (VideoEventEntry entry : videoAgent.videoEvents) {
                        if (entry != null) {
                            if (AdLog.isDebugEnabled()) {
                                AdLog.debug(videoAgent.tag(), "complete ");
                            }
                            // A finished session throws here. The catch below ends the whole loop,
                            // so entries after the failing one get no event.
                            Checks.checkNotFinished(entry.adSession);
                            entry.adSession.statePublisher.publishMediaEvent("complete");
                        }
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "complete, fail");
                }
            }
            // Set even when the event list is empty or sending failed. With allowRepeat false,
            // this blocks later video events.
            videoComplete = true;
        }
    }

    /**
     * Sends "bufferStart" to each video session. It is dropped after completion when repeats are
     * not allowed, and it is silent when the event list is empty.
     */
    public final void bufferStart() {
        if (!allowRepeat && videoComplete) {
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            if (!videoAgent.videoEvents.isEmpty()) {
                try {
                    for (VideoEventEntry entry : videoAgent.videoEvents) {
                        if (entry != null) {
                            if (AdLog.isDebugEnabled()) {
                                AdLog.debug(videoAgent.tag(), "bufferStart ");
                            }
                            Checks.checkNotFinished(entry.adSession);
                            entry.adSession.statePublisher.publishMediaEvent("bufferStart");
                        }
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "bufferStart, fail");
                }
            }
        }
    }

    /**
     * Sends "bufferFinish" to each video session. It follows the same completion and empty-list
     * rules as bufferStart, and the first finished session stops the loop.
     */
    public final void bufferFinish() {
        if (!allowRepeat && videoComplete) {
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            if (!videoAgent.videoEvents.isEmpty()) {
                try {
                    for (VideoEventEntry entry : videoAgent.videoEvents) {
                        if (entry != null) {
                            if (AdLog.isDebugEnabled()) {
                                AdLog.debug(videoAgent.tag(), "bufferFinish ");
                            }
                            Checks.checkNotFinished(entry.adSession);
                            entry.adSession.statePublisher.publishMediaEvent("bufferFinish");
                        }
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "bufferFinish, fail");
                }
            }
        }
    }

    /**
     * Reports the impression once per init to either a display or a video agent. Each entry
     * reports on its own; when one throws IllegalStateException, the remaining entries are
     * skipped.
     */
    public final void impressionOccurred() {
        AdLog.info(TAG, "impressionOccurred");
        // Unlike the video-only events, this guard ignores allowRepeat, so an impression cannot
        // repeat until release or init clears the flag.
        if (impressionSent) {
            return;
        }

        if (eventAgent instanceof DisplayEventAgent) {
            DisplayEventAgent displayAgent = (DisplayEventAgent) eventAgent;
            if (displayAgent.adEvents.isEmpty()) {
                AdLog.warn("DisplayEventAgent", "impressionOccurred, mAdEventList isEmpty");
            } else {
                try {
                    for (AdEventEntry entry : displayAgent.adEvents) {
                        entry.impressionOccurred();
                    }
                } catch (IllegalStateException e) {
                    AdLog.info("DisplayEventAgent", "impressionOccurred, fail");
                }
            }
            // Marked as sent even when the list was empty or an entry failed, so a retry does
            // nothing.
            impressionSent = true;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            if (videoAgent.adEvents.isEmpty()) {
                AdLog.warn(videoAgent.tag(), "impressionOccurred, mAdEventList isEmpty");
            } else {
                try {
                    for (AdEventEntry entry : videoAgent.adEvents) {
                        entry.impressionOccurred();
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "impressionOccurred, fail");
                }
            }
            impressionSent = true;
        }
    }

    /**
     * Sends "skipped" to each video session and marks playback stopped. There is no completion
     * guard, so a skip is reported even after complete.
     */
    public final void skipped() {
        AdLog.info(TAG, "skipped");
        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            videoAgent.playState = 0;
            if (videoAgent.videoEvents.isEmpty()) {
                AdLog.warn(videoAgent.tag(), "skipped, mVideoEventsList isEmpty");
            } else {
                try {
                    for (VideoEventEntry entry : videoAgent.videoEvents) {
                        if (entry != null) {
                            if (AdLog.isDebugEnabled()) {
                                AdLog.debug(videoAgent.tag(), "skipped ");
                            }
                            Checks.checkNotFinished(entry.adSession);
                            entry.adSession.statePublisher.publishMediaEvent("skipped");
                        }
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "skipped, fail");
                }
            }
        }
    }

    /**
     * Sends "pause" only while the video is playing. A pause that arrives while stopped or already
     * paused is ignored, so pause events are not doubled.
     */
    public final void pause() {
        AdLog.info(TAG, "pause");
        if (!allowRepeat && videoComplete) {
            AdLog.warn(TAG, "pause: Video completed");
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            // play state: 0 stopped, 1 playing, 2 paused
            if (!videoAgent.videoEvents.isEmpty() && 1 == videoAgent.playState) {
                try {
                    // The state flips to paused before sending, so a failed send still blocks a
                    // repeated pause.
                    videoAgent.playState = 2;
                    for (VideoEventEntry entry : videoAgent.videoEvents) {
                        if (entry != null) {
                            if (AdLog.isDebugEnabled()) {
                                AdLog.debug(videoAgent.tag(), "pause ");
                            }
                            Checks.checkNotFinished(entry.adSession);
                            entry.adSession.statePublisher.publishMediaEvent("pause");
                        }
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "pause, fail");
                }
            }
        }
    }

    /**
     * Marks playback as playing and sends "resume" to each video session. It has no playing-state
     * check, so it is sent even when the video was not paused.
     */
    public final void resume() {
        AdLog.info(TAG, "resume");
        if (!allowRepeat && videoComplete) {
            AdLog.warn(TAG, "resume: Video completed");
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            // The state is set before the empty-list check, so a later pause or volume change can
            // still be sent.
            videoAgent.playState = 1;
            if (videoAgent.videoEvents.isEmpty()) {
                AdLog.warn(videoAgent.tag(), "resume, mVideoEventsList isEmpty");
            } else {
                try {
                    for (VideoEventEntry entry : videoAgent.videoEvents) {
                        if (entry != null) {
                            if (AdLog.isDebugEnabled()) {
                                AdLog.debug(videoAgent.tag(), "resume ");
                            }
                            Checks.checkNotFinished(entry.adSession);
                            entry.adSession.statePublisher.publishMediaEvent("resume");
                        }
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "resume, fail");
                }
            }
        }
    }

    /**
     * Forwards a volume change to each video session, but only while playback is marked as
     * playing. Passing -1 asks for the device's own volume instead of the given level.
     */
    public final void volumeChange(float volume) {
        if (!allowRepeat && videoComplete) {
            AdLog.warn(TAG, "volumeChange: Video completed");
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            AdLog.infoFormat(videoAgent.tag(), "volumeChange %s", volume);
            // Treats a volume within 1e-8 of zero as muted. For example, 0.0 sets muted, while 0.3
            // and -1 clear it.
            videoAgent.muted = Math.abs(volume - 0.0F) < 1e-08F;
            // Changes that arrive while paused or stopped are not reported. An entry is also
            // skipped when the agent has no volume helper.
            if (!videoAgent.videoEvents.isEmpty() && videoAgent.playState == 1) {
                try {
                    for (VideoEventEntry entry : videoAgent.videoEvents) {
                        if (entry != null) {
                            VolumeHelper volumeHelper = videoAgent.volumeHelper;
                            if (volumeHelper != null) {
                                // -1 means the current device volume is reported
                                if (volume == -1.0F) {
                                    boolean muted = videoAgent.muted;
                                    AudioManager audioManager = volumeHelper.audioManager;
                                    float deviceVolume;
                                    if (audioManager != null) {
                                        // The device volume is the music stream level divided by
                                        // its maximum. For example, level 6 of max 15 gives 0.4.
                                        // It is reported as 0 when the system stream is at 0, when
                                        // muted is set, or when the maximum is not above 1e-8,
                                        // which also avoids dividing by zero.
                                        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                        int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                                        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        if (systemVolume != 0 && !muted && maxVolume > 1e-08F) {
                                            deviceVolume = musicVolume / maxVolume;
                                        } else {
                                            deviceVolume = 0.0F;
                                        }
                                    } else {
                                        deviceVolume = 0.0F;
                                    }
                                    // continue skips the plain volumeChange call below, so each
                                    // entry gets exactly one volume report.
                                    entry.volumeChange(deviceVolume);
                                    continue;
                                }
                                entry.volumeChange(volume);
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "volumeChange, fail");
                }
            }
        }
    }

    /**
     * Forwards a user interaction to each video session. The jc type is mapped to the library's
     * InteractionType, and nothing is sent when jc.Code() is false or the mapping gives null.
     */
    public final void adUserInteraction(jc interactionType) {
        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            if (jc.Code()) {
                InteractionType type = jc.Code(interactionType);
                if (type != null && !videoAgent.videoEvents.isEmpty()) {
                    try {
                        for (VideoEventEntry entry : videoAgent.videoEvents) {
                            if (entry != null) {
                                if (AdLog.isDebugEnabled()) {
                                    AdLog.debug(videoAgent.tag(), "adUserInteraction ");
                                }
                                Checks.checkNotFinished(entry.adSession);
                                // The event is built by hand as a JSON object holding the
                                // interaction type. It is then published to the session's web view
                                // as a "publishMediaEvent" call named "adUserInteraction".
                                JSONObject object = new JSONObject();
                                JsonHelper.put(object, "interactionType", type);
                                OmidPublisher.publish(entry.adSession.statePublisher.getWebView(),
                                        "publishMediaEvent", "adUserInteraction", object);
                            }
                        }
                    } catch (IllegalStateException e) {
                        AdLog.info(videoAgent.tag(), "adUserInteraction, fail");
                    }
                }
            }
        }
    }

    /**
     * Sends the loaded event for display ads only. Each session must be started and not finished,
     * and can receive this event once. On success the method returns before the log line; any
     * failure falls through and logs "loaded, fail".
     */
    public final void load() {
        AdLog.info(TAG, "load");
        // When repeats are off, a load after the impression has been sent is ignored.
        if (!allowRepeat && impressionSent) {
            return;
        }

        if (eventAgent instanceof DisplayEventAgent) {
            DisplayEventAgent displayAgent = (DisplayEventAgent) eventAgent;
            AdLog.info("DisplayEventAgent", "load");
            String message;
            // The message is chosen up front, so the single log call below covers both the empty
            // case and the failure case.
            if (displayAgent.adEvents.isEmpty()) {
                message = "load, AdEventList isEmpty";
            } else {
                message = "loaded, fail";
                try {
                    for (AdEventEntry entry : displayAgent.adEvents) {
                        Checks.checkNotFinished(entry.adSession);
                        Checks.checkStarted(entry.adSession);
                        AdSessionEntry adSession = entry.adSession;
                        // Sessions that already got the event throw here, ending the loop for the
                        // remaining entries.
                        if (adSession.loadedEventSent) {
                            throw new IllegalStateException("Loaded event can only be sent once");
                        }
                        OmidPublisher.publish(adSession.statePublisher.getWebView(), "publishLoadedEvent");
                        // Flagged only after the publish call, so a session is marked only once
                        // its loaded event has been handed to the web view.
                        adSession.loadedEventSent = true;
                    }
                    // Returns only after every entry succeeded, which skips the failure log.
                    return;
                } catch (IllegalStateException e) {
                    // the failure message is logged below
                }
            }
            AdLog.info("DisplayEventAgent", message);
        }
    }

    /**
     * Marks the video as playing and sends start with the duration and a starting volume to each
     * video session. This play state is what lets later pause and volume calls be sent.
     */
    public final void start(float duration, boolean isVideoSkippable) {
        AdLog.info(TAG, "start");
        if (!allowRepeat && videoComplete) {
            AdLog.warn(TAG, "start: Video completed");
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            videoAgent.playState = 1;
            // The muted flag copies isVideoSkippable. The starting volume is 0 when the flag is
            // true and 1 otherwise.
            videoAgent.muted = isVideoSkippable;
            float volume = isVideoSkippable ? 0.0F : 1.0F;
            if (!videoAgent.videoEvents.isEmpty()) {
                try {
                    for (VideoEventEntry entry : videoAgent.videoEvents) {
                        if (entry != null) {
                            if (AdLog.isDebugEnabled()) {
                                AdLog.debugFormat(videoAgent.tag(), "start\uff0cduration %s", duration);
                            }
                            // This path has no finished-session check of its own. Any
                            // IllegalStateException from the entry still ends the loop through the
                            // catch below.
                            entry.start(duration, volume);
                        }
                    }
                } catch (IllegalStateException e) {
                    AdLog.info(videoAgent.tag(), "start, fail");
                }
            }
        }
    }

    /**
     * Turns a percentage (0 to 100) into at most one quartile event per call, using
     * reportedProgress so each quartile is sent once. complete resets it to 0 for a replay.
     */
    public final void onProgress(float percentage) {
        if (AdLog.isDebugEnabled()) {
            AdLog.debugFormat(TAG, "onProgress, isAllowRepeat= %s, isVideoComplete= %s",
                    allowRepeat,
                    videoComplete);
        }
        if (!allowRepeat && videoComplete) {
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            float reported = videoAgent.reportedProgress;
            int quartile;
            // Only the highest quartile not yet reported is picked. For example, with 0 recorded,
            // a call at 60 gives 50 and sends only "midpoint", so "firstQuartile" is never sent
            // for that play. A later call at 30 then gives 0, and nothing is sent.
            if (percentage >= 75.0F && reported < 75.0F) {
                quartile = 75;
            } else if (percentage >= 50.0F && reported < 50.0F) {
                quartile = 50;
            } else if (percentage >= 25.0F && reported < 25.0F) {
                quartile = 25;
            } else {
                quartile = 0;
            }
            if (AdLog.isDebugEnabled()) {
                AdLog.debugFormat(videoAgent.tag(), "onProgress %s", quartile);
            }
            // The recorded progress is raised before sending, so an empty list or a failed send
            // still counts that quartile as reported.
            if (quartile == 25) {
                videoAgent.reportedProgress = quartile;
                if (videoAgent.videoEvents.isEmpty()) {
                    AdLog.warn(videoAgent.tag(), "firstQuartile, mVideoEventsList isEmpty");
                } else {
                    try {
                        for (VideoEventEntry entry : videoAgent.videoEvents) {
                            if (entry != null) {
                                AdLog.info(videoAgent.tag(), "firstQuartile");
                                Checks.checkNotFinished(entry.adSession);
                                entry.adSession.statePublisher.publishMediaEvent("firstQuartile");
                            }
                        }
                    } catch (IllegalStateException e) {
                        AdLog.info(videoAgent.tag(), "firstQuartile, fail");
                    }
                }
            } else if (quartile == 50) {
                videoAgent.reportedProgress = quartile;
                if (videoAgent.videoEvents.isEmpty()) {
                    AdLog.warn(videoAgent.tag(), "midpoint, mVideoEventsList isEmpty");
                } else {
                    try {
                        for (VideoEventEntry entry : videoAgent.videoEvents) {
                            if (entry != null) {
                                AdLog.info(videoAgent.tag(), "midpoint ");
                                Checks.checkNotFinished(entry.adSession);
                                entry.adSession.statePublisher.publishMediaEvent("midpoint");
                            }
                        }
                    } catch (IllegalStateException e) {
                        AdLog.info(videoAgent.tag(), "midpoint, fail");
                    }
                }
            } else if (quartile == 75) {
                videoAgent.reportedProgress = quartile;
                if (videoAgent.videoEvents.isEmpty()) {
                    AdLog.warn(videoAgent.tag(), "thirdQuartile, mVideoEventsList isEmpty");
                } else {
                    try {
                        for (VideoEventEntry entry : videoAgent.videoEvents) {
                            if (entry != null) {
                                AdLog.info(videoAgent.tag(), "thirdQuartile ");
                                Checks.checkNotFinished(entry.adSession);
                                entry.adSession.statePublisher.publishMediaEvent("thirdQuartile");
                            }
                        }
                    } catch (IllegalStateException e) {
                        AdLog.info(videoAgent.tag(), "thirdQuartile, fail");
                    }
                }
            }
        }
    }

    /**
     * Sends the video loaded event with the player properties to each ad event entry, once per
     * init. Display ads are not sent anything here, but they still set loaded.
     */
    public final void onLoaded(VastPropertiesFactory vastProperties) {
        if (!allowRepeat && videoComplete) {
            AdLog.warn(TAG, "loaded: Video completed");
            return;
        }

        // loaded is set at the end even when nothing was sent, so a later call cannot retry.
        if (loaded) {
            if (AdLog.isDebugEnabled()) {
                AdLog.debug(TAG, "Already loaded");
            }
            return;
        }

        if (eventAgent instanceof VideoEventAgent) {
            VideoEventAgent videoAgent = (VideoEventAgent) eventAgent;
            // Nothing is sent when the properties factory class is unusable, when its properties
            // are null, or when there are no ad event entries.
            if (VastPropertiesFactory.available) {
                VideoProperties properties = vastProperties.properties;
                if (properties != null && !videoAgent.adEvents.isEmpty()) {
                    try {
                        for (AdEventEntry entry : videoAgent.adEvents) {
                            if (entry != null) {
                                if (AdLog.isDebugEnabled()) {
                                    AdLog.debug(videoAgent.tag(), "loaded ");
                                }
                                entry.loaded(properties);
                            }
                        }
                    } catch (IllegalStateException e) {
                        AdLog.info(videoAgent.tag(), "loaded, fail");
                    }
                }
            }
        }
        loaded = true;
    }

    @Override
    public final void endSession() {
        if (sessionAgent == null) {
            return;
        }
        sessionAgent.endSession();
    }

    @Override
    public final void startSession() {
        if (sessionAgent == null) {
            AdLog.info(TAG, "AdSessionAgent is null");
            return;
        }
        sessionAgent.startSession();
    }

    @Override
    public final void registerAdView(View view, iq friendlyObstructionPurpose) {
        if (sessionAgent == null) {
            return;
        }
        sessionAgent.registerAdView(view, friendlyObstructionPurpose);
    }
}
