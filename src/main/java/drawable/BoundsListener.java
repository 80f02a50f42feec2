/*
 * Callback that receives the bounds provider whose bounds changed.
 */
package drawable;

public interface BoundsListener {
  void onBoundsChanged(BoundsProvider boundsProvider);
}
