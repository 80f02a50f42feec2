// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.os.Binder;

/**
 * The binder the remote UI engine calls a created view's owner back through.
 */
public class RemoteCallback extends Binder {
}
