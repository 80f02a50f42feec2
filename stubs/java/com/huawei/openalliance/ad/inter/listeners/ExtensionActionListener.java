// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.inter.listeners.ExtensionActionListener (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.listeners;

/**
 * The app's listener of extension actions of an ad.
 */
public interface ExtensionActionListener {
    /** An extension action is about to run. */
    void Code();
}
