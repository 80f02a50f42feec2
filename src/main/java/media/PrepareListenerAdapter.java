package media;

import android.media.MediaPlayer;

import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar2;

/**
 * The bar's own preparation (play button, fitted size, range start) around the caller's listener,
 * as MyMediaViewBar2.setVideoSource wires it.
 */
public final class PrepareListenerAdapter implements MediaPlayer.OnPreparedListener {
    public final MyMediaViewBar2 bar;
    public final MediaPlayer.OnPreparedListener listener;

    public PrepareListenerAdapter(MyMediaViewBar2 bar, MediaPlayer.OnPreparedListener listener) {
        this.bar = bar;
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MyMediaViewBar2.prepareVideo(bar, mp, listener);
    }
}
