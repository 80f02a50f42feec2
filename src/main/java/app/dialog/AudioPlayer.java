/*
 * Plays one audio clip on its own thread and reports back when playback ends. run builds a
 * MediaPlayer and reads either a document file or an app asset, depending on path. It then applies
 * speed and volume, starts playback and polls every 10 ms until the player stops. After a finish
 * without errors it releases the player and posts a message to listener with arg1 = 1 and obj set
 * to this thread. stopPlayback, called from another thread, ends the poll early.
 */
package app.dialog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Message;

import com.ixnelor.android.obdetia.tools.file.SAFFile;

public class AudioPlayer extends Thread {

    public float volume = 1F;

    public float speed = 1F;

    public boolean playing = false;

    public MediaPlayer player;
    public String path;
    public Context context;
    public Handler listener;

    public AudioPlayer(Context context, String path, Handler listener) {
        this.path = path;
        this.context = context;
        this.listener = listener;
    }

    public void stopPlayback() {
        if (player != null) {
            try {
                player.stop();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void run() {
        try {
            player = new MediaPlayer();
            // a path with a separator is a SAF file, otherwise an asset name
            if (path.contains("/")) {
                SAFFile src = new SAFFile(path);
                if (src.exists()) {
                    player.setDataSource(context, src.getUri());
                }
            } else {
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(path);
                try {
                    player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } finally {
                    assetFileDescriptor.close();
                }
            }
            // speed and volume are read once here, so changing the fields after playback has
            // started does not affect this clip.
            float speed = this.speed;
            PlaybackParams params = player.getPlaybackParams();
            params.setSpeed(speed);
            player.setPlaybackParams(params);
            player.setVolume(this.volume, this.volume);
            player.prepare();
            player.start();

            // The loop also exits when stopPlayback stops the player, so a stopped clip still
            // reaches the listener message below.
            while (player.isPlaying()) {
                sleep(10);
            }
            player.release();
            player = null;
            if(listener!=null){
                Message msg = new Message();
                msg.arg1 = 1;
                msg.obj = this;
                listener.sendMessage(msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any exception skips the listener message, so the handler never hears about a clip
            // that failed to load or play.
            if (player != null) {
                player.release();
                player = null;
            }
        }
        playing = false;
    }

}
