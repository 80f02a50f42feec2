// Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.huawei.publisher.AdSessionStatePublisher (Huawei build; not served by any registry here); only the members the tree's SDK copies call.
package com.iab.omid.library.huawei.publisher;

/**
 * Publishes an ad session's state; a holds the session context of the web view it publishes into.
 */
public class AdSessionStatePublisher {
    public Object a;

    public AdSessionStatePublisher() {
    }
}
