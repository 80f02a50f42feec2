// Stand-in for the HMS ads SDK's event record com.huawei.openalliance.ad.beans.inner.AdEventReport (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.beans.inner;

import java.util.List;

/**
 * An ad event: the content it concerns, its type, play times and progress, mute state, interaction,
 * the shown view's info, extra data, and the click monitor urls.
 */
public class AdEventReport {
    public String contentId;
    public String eventType;
    public Long videoPlayStartTime;
    public Long videoPlayEndTime;
    public Integer videoPlayStartProgress;
    public Integer videoPlayEndProgress;
    public Boolean muted;
    public Boolean showFinished;
    public Integer interactionValue;
    public String viewInfo;
    public String extra;
    public List<String> clickMonitorUrls;

    public void H(String eventType) {
        this.eventType = eventType;
    }

    public void G(Long startTime) {
        this.videoPlayStartTime = startTime;
    }

    public void v(Long endTime) {
        this.videoPlayEndTime = endTime;
    }

    public void u(Integer startProgress) {
        this.videoPlayStartProgress = startProgress;
    }

    public void M(Integer endProgress) {
        this.videoPlayEndProgress = endProgress;
    }

    public void J(boolean muted) {
        this.muted = muted;
    }

    public void n(boolean showFinished) {
        this.showFinished = showFinished;
    }

    public void F(Integer interactionValue) {
        this.interactionValue = interactionValue;
    }

    public void s(String viewInfo) {
        this.viewInfo = viewInfo;
    }

    public void f(String extra) {
        this.extra = extra;
    }

    public Long o() {
        return videoPlayStartTime;
    }

    public Long z() {
        return videoPlayEndTime;
    }

    public Integer P() {
        return videoPlayStartProgress;
    }

    public Integer S() {
        return videoPlayEndProgress;
    }

    public List<String> X() {
        return clickMonitorUrls;
    }
}
