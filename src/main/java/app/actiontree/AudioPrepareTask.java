/*
 * Loads the activity's media file into its media view bar on a worker thread while a loading
 * dialog supplied by the caller is showing. run() starts the thread. The thread resolves the path,
 * posts a SetDataSourceTask with the URI and start position to the grid view, and installs a
 * prepared listener that seeks to seekPosition and closes the dialog. It then waits for the
 * surface, resets the player and prepares it with the resolved path. Any exception is printed and
 * closes the dialog.
 */
package app.actiontree;

import android.media.MediaPlayer;
import android.net.Uri;

import com.ixnelor.android.obdetia.action.ActivityAddAudioAction;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.tools.media.MyMediaView;
import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar2;

import app.dialog.LoadingDialog;
import media.PrepareListenerAdapter;
import tasks.SetDataSourceTask;
import app.video.ui.VideoLibrary;

public final class AudioPrepareTask implements Runnable {
    public final int startPosition;
    public final ActivityAddAudioAction activity;
    public final int seekPosition;
    public final LoadingDialog loadingDialog;

    public AudioPrepareTask(ActivityAddAudioAction activity, int startPos, LoadingDialog loading) {
        this.activity = activity;
        this.startPosition = startPos;
        // Always 0, so once prepared, playback is sought to the start.
        this.seekPosition = 0;
        this.loadingDialog = loading;
    }

    @Override
    public void run() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String path = activity.mediaPath;
                    int i = 0;
                    String path1 = VideoLibrary.resolveSourcePath((String) path, true);
                    MyMediaViewBar2 myMediaViewBar2 = activity.videoBar;
                    int i1 = startPosition;
                    MediaPlayer.OnPreparedListener r2 = new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            activity.videoBar.seekTo(seekPosition);
                            loadingDialog.cancel();
                        }
                    };
                    Uri u1 = new SAFFile(path1).getUri();
                    myMediaViewBar2.gridRootView.post(new SetDataSourceTask(myMediaViewBar2, u1, i1));
                    myMediaViewBar2.videoView.preparedListener = new PrepareListenerAdapter(myMediaViewBar2, r2);
                    MyMediaView v2 = myMediaViewBar2.videoView;
                    // Waits up to about a second for the surface to become ready
                    while (!v2.surfaceReady) {
                        // i counts 20 ms sleeps. The loop stops once i reaches 51, about 1020 ms,
                        // and the player is set up even if the surface is still not ready.
                        i += 1;
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (i > 50) {
                            break;
                        }
                    }
                    // The player is reset and its seek state cleared before the new data source is
                    // set. prepare() is synchronous, so the worker thread waits here until it
                    // returns or throws.
                    v2.resetPlayer();
                    v2.seekPosition = 0;
                    v2.seekFlag.value = true;
                    v2.player.setDataSource(path1);
                    v2.player.prepare();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    loadingDialog.cancel();
                }
            }
        }.start();
    }
}
