// Stand-in for the HMS ads SDK's remote event listener binder (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package ads;

import android.os.Binder;

/**
 * The binder the remote UI engine sends its events to.
 */
public class RemoteEventListener extends Binder {
}
