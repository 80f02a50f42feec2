/*
 * Under the owner's lock, queries the owner's video view if present and turns on the paint view's
 * path bitmap. It then drops the draw view's cache and invalidates it so it is redrawn.
 */
package app.gif.dialog;

import com.ixnelor.android.editor.paint.ViewPaint;
import com.ixnelor.android.obdetia.video.VideoView;

public final class RefreshTask implements Runnable {
    public final GifEncoder owner;

    public RefreshTask(GifEncoder encoder) {
        owner = encoder;
    }
    @Override
    public final void run() {
        synchronized (owner.lock) {
            VideoView videoView = owner.videoView;
            if (videoView != null) {
                videoView.isAnyPlaying();
            }

            ViewPaint paintView = owner.paintView;
            if (paintView != null) {
                paintView.showPathBitmap = true;
            }

            owner.drawView.destroyDrawingCache();
            owner.drawView.invalidate();
        }
    }
}
