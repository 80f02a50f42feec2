// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.beans.server.AppConfigRsp (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.beans.server;

/**
 * The ad config the HMS Core ads service replies with; each getter gives the field of its name.
 */
public class AppConfigRsp {
    public int retcode;
    public long locationExpireTime;
    public long locationRefreshIntervalTime;
    public int locationCollectedSwitch;
    public int splashShowTime;
    public Integer splashShowMode;
    public int splashSkipArea;
    public Integer sloganShowTime;
    public long sloganRealMinShowTime;
    public int splashAppDayImpFc;
    public Long configRefreshInterval;
    public String globalSwitch;
    public long preloadSplashReqTimeInterval;
    public double limitOfContainerAspectRatio;
    public Long minBannerInterval;
    public Long maxBannerInterval;
    public Integer adsCoreSelection;
    public String testCountryCode;
    public java.util.Map<String, String> configMap;
    public Long defaultBannerInterval;
    public String trustAppList;
    public Integer oaidReportOnNpa;
    public Integer allowAdSkipTime;
    public Integer splashInteractCloseEffectiveTime;
    public Integer switchState;
    public String sha256;
    public java.util.List<String> defBrowserPkgList;

    public int c() {
        return retcode;
    }

    public long o() {
        return locationExpireTime;
    }

    public long q() {
        return locationRefreshIntervalTime;
    }

    public int p() {
        return locationCollectedSwitch;
    }

    public int b() {
        return splashShowTime;
    }

    public Integer h() {
        return splashShowMode;
    }

    public int e() {
        return splashSkipArea;
    }

    public Integer a() {
        return sloganShowTime;
    }

    public long j() {
        return sloganRealMinShowTime;
    }

    public int f() {
        return splashAppDayImpFc;
    }

    public Long d() {
        return configRefreshInterval;
    }

    public String g() {
        return globalSwitch;
    }

    public long l() {
        return preloadSplashReqTimeInterval;
    }

    public double r() {
        return limitOfContainerAspectRatio;
    }

    public Long m() {
        return minBannerInterval;
    }

    public Long n() {
        return maxBannerInterval;
    }

    public Integer s() {
        return adsCoreSelection;
    }

    public String t() {
        return testCountryCode;
    }

    public java.util.Map<String, String> u() {
        return configMap;
    }

    public Long v() {
        return defaultBannerInterval;
    }

    public String i() {
        return trustAppList;
    }

    public Integer w() {
        return oaidReportOnNpa;
    }

    public Integer x() {
        return allowAdSkipTime;
    }

    public Integer y() {
        return splashInteractCloseEffectiveTime;
    }

    public Integer z() {
        return switchState;
    }

    public String A() {
        return sha256;
    }

    public java.util.List<String> k() {
        return defBrowserPkgList;
    }
}
