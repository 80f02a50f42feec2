// Stand-in for android-gif-drawable's AnimationListener (pl.droidsonroids.gif:android-gif-drawable), which
// no registry here serves: told by GifDrawable each time a loop of the animation has been played.
package pl.droidsonroids.gif;

public interface AnimationListener {

    /** loopNumber: the zero-based number of the loop that has just ended. */
    void onAnimationCompleted(int loopNumber);
}
