// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Holds the context a status receiver is registered with and the receiver itself.
 */
public class RewardStatusReceiver {
    public Context context;
    public BroadcastReceiver receiver;
}
