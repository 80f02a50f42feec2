// Stand-in for the HMS ads kit's AdParam (com.huawei.hms:ads-lite), which no registry here serves.
// The request parameters of an ad load; the app builds them with no options.
package com.huawei.hms.ads;

public class AdParam {

    /** Error code that the stand-in ad views report: no ad was returned (no fill). */
    public static final int ERROR_CODE_NO_AD = 3;

    private AdParam(Builder builder) {
    }

    public static class Builder {

        public AdParam build() {
            return new AdParam(this);
        }
    }
}
