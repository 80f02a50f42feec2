// Stand-in for the HMS ads SDK's media-file exception (com.huawei.hms.ads, shrunk name ey): thrown when the
// media player is given a file it cannot use.
package com.huawei.hms.ads;

public class ey extends Exception {
    public ey(String message) {
        super(message);
    }
}
