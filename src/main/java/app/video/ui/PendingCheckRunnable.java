/*
 * Rechecks a VideoView's playback against its per-listener callback sets. It sums the sizes of all
 * sets and sets playing to whether any callbacks remain, calling cancelAll once none do. It then
 * calls this listener's onComplete if its own set is empty.
 */
package app.video.ui;

import com.ixnelor.android.obdetia.video.VideoView;

import java.util.Iterator;
import java.util.Set;

public final class PendingCheckRunnable
        implements Runnable
{

    @Override
    public final void run()
    {
        // Does nothing once playback has stopped; otherwise it reports completion only once
        // this listener has no callbacks still pending.
        if (videoView.playing)
        {
            boolean flag;
            VideoView videoview;
            // The sum and the write to playing happen together under the map's lock.
            synchronized (videoView.callbackSets)
            {
                // Still playing while any callback set is non-empty
                int i = 0;
                Iterator iterator = videoView.callbackSets.values().iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    Set set = (Set)iterator.next();
                    i += set.size();
                } while (true);
                videoview = videoView;
                if (i != 0)
                    flag = true;
                else
                    flag = false;
                // E.g. set sizes 0 and 2 sum to 2 and keep playing true; if every set is empty the
                // sum is 0 and playing becomes false.
                videoview.playing = flag;
            }
            if (!flag)
                videoView.cancelAll();
            // Checked even while other callbacks remain, since only this listener's own set
            // decides its completion.
            if (((Set)videoView.callbackSets.get(callback)).isEmpty())
                callback.onComplete();
        }
    }

    public final VideoView videoView;
    public final OnCompleteListener callback;

    public PendingCheckRunnable(VideoView videoview, OnCompleteListener oncompletelistener)
    {
        videoView = videoview;
        callback = oncompletelistener;
    }
}
