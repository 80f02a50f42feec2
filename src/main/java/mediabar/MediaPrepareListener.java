package mediabar;

import android.media.MediaPlayer;

import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar;

/**
 * The bar's own preparation (play button, fitted size, first frame) around the caller's listener.
 */
public final class MediaPrepareListener implements MediaPlayer.OnPreparedListener {
    public final MyMediaViewBar bar;
    public final MediaPlayer.OnPreparedListener listener;

    public MediaPrepareListener(MyMediaViewBar bar, MediaPlayer.OnPreparedListener listener) {
        this.bar = bar;
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MyMediaViewBar.onVideoPrepared(bar, mp, listener);
    }
}
