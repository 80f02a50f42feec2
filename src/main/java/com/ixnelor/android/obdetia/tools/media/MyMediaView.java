/*
 * Wraps a MediaPlayer in a SurfaceView and drives it from two background threads started at
 * construction. A seek thread takes a queue of at most two target positions and issues one seek at
 * a time. It uses seekFlag both as a lock and as the marker that the previous seek has completed.
 * A playback thread wakes on its lock, posts the position to progressHandler about every 100 ms,
 * and pauses and rewinds the player once progressInterval is reached. playUri resets the player
 * and prepares a new source; the surface callbacks attach the display and save or restore
 * seekPosition; release stops both threads and frees the player.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import app.state.FlagHolder;

/*
 * 使用双线程
 * 播放线程：run函数循环
 * 拖动线程：命令队列
 *
 * 播放过程
 * mediaPlayer初始化：设置音频类型、监听器
 * uri播放
 * */

public class MyMediaView extends SurfaceView {

    /**
     * Set to null by release(), so the null checks elsewhere guard the state after release.
     */
    public MediaPlayer player;
    /**
     * Set by the onPrepared callback and cleared by resetPlayer; seeks, isPlaying and setSpeed do
     * nothing while it is false.
     */
    public boolean prepared = false;
    /**
     * Set by surfaceCreated; playUri polls it before loading a source.
     */
    public boolean surfaceReady = false;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnCompletionListener completionListener;
    public PlaybackThread playbackThread;

    // 拖动同步
    public SeekThread seekThread;
    /**
     * Position in ms of the last seek the seek thread issued, also saved when the surface is
     * destroyed; a non-forced seek to this same value is skipped.
     */
    public int seekPosition;
    /**
     * True while no seek is outstanding: the seek thread clears it just before seekTo and the
     * seek-complete listener sets it again. Its monitor also keeps release() from freeing the
     * player in the middle of a seek.
     */
    public FlagHolder seekFlag = new FlagHolder(true);

    // 进度同步
    public Handler progressHandler;
    /**
     * Position in ms at which the playback thread stops. With the default 0 the progress loop is
     * skipped, and a playing player is paused and rewound at once if a completion listener is set.
     */
    public int progressInterval = 0;

    // 暂停同步
    public OnPauseListener pauseListener;

    public interface OnPauseListener {
        void onPause();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public MyMediaView(Context context) {
        super(context);
        initPlayer();
    }

    public MyMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public MyMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }

    public final void initPlayer() {
        // Returning here means the layout editor creates no threads and no player.
        if (isInEditMode()) return;

        // 拖动线程
        seekThread = new SeekThread();
        seekThread.start();

        // 播放线程
        playbackThread = new PlaybackThread();
        playbackThread.start();

        // 播放器相关同步
        player = new MediaPlayer();
        // 设置音频流类型
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // 数据准备完毕
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mediaPlayer);
                }
            }
        });
        // 完成播放
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (completionListener != null) {
                    completionListener.onCompletion(mediaPlayer);
                }
            }
        });
        // 同步surfaceview
        SurfaceHolder holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                surfaceReady = true;
                if (player != null) {
                    player.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                if (player != null) {
                    player.setDisplay(surfaceHolder);
                    // 强制刷新画面
                    queueSeek(seekPosition, true);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (pauseListener != null) {
                    pauseListener.onPause();
                }
                // The position is read after pausing, so the next surfaceChanged seeks back to
                // where playback stopped.
                pausePlayback();
                if (player != null) {
                    seekPosition = player.getCurrentPosition();
                }
            }
        });
    }

    public final class PlaybackThread extends Thread {
        public boolean running = false;
        public Object lock = new Object();

        @Override
        public void run() {
            // The loop ends only after release() sets running to true and notifies lock. Otherwise
            // each pass ends by waiting on lock until the play button's notifyAll.
            while (!running) {
                try {
                    if (player != null) {
                        if (player.isPlaying()) {
                            int progress = 0;
                            // Example: with progressInterval 5000, starting from 0 at normal
                            // speed, about 50 positions are posted as msg.arg1 before the loop
                            // exits.
                            while (player.isPlaying() && progress < progressInterval) {
                                Thread.sleep(100);
                                if (player != null) {
                                    progress = player.getCurrentPosition();
                                }
                                if (progressHandler != null) {
                                    Message msg = new Message();
                                    msg.arg1 = progress;
                                    progressHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                    // When playback is still running at progressInterval, the pass ends here with
                    // a pause, a rewind to 0 and the callback, all on this worker thread.
                    if (completionListener != null && player != null && player.isPlaying()
                            && player.getCurrentPosition() >= progressInterval) {
                        player.pause();
                        player.seekTo(0);
                        completionListener.onCompletion(player);
                    }
                    if ((running)) continue;
                    synchronized (lock) {
                        lock.wait();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including an interrupted wait, is printed, and the thread
                    // waits again instead of ending.
                    if (running) continue;
                    synchronized (lock) {
                        try {
                            lock.wait();
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    public final class SeekThread extends Thread {
        public boolean running = false;
        /**
         * Guarded by its own monitor; queueSeek keeps at most two entries.
         */
        public ArrayList<Integer> pendingSeeks = new ArrayList<Integer>();
        /**
         * A single flag for the whole queue, taken from the latest queueSeek call rather than
         * stored per entry.
         */
        public boolean forceSeek = false;

        @Override
        public void run() {
            while (!running) {
                Integer[] seeks;
                synchronized (pendingSeeks) {
                    // Copying and clearing under the lock lets queueSeek keep adding while the
                    // copied seeks run.
                    seeks = pendingSeeks.toArray(new Integer[0]);
                    pendingSeeks.clear();
                }
                for (Integer seek : seeks) {
                    synchronized (seekFlag) {
                        // A seek is dropped while the previous one is incomplete, before prepare,
                        // after release, or when it equals seekPosition without forceSeek.
                        // Example: with seekPosition 3000, queueSeek(3000, false) issues nothing.
                        if (seekFlag.value && prepared && player != null && (forceSeek || seekPosition != seek)) {
                            seekPosition = seek;
                            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                @Override
                                public void onSeekComplete(MediaPlayer mediaPlayer) {
                                    synchronized (seekFlag) {
                                        seekFlag.value = true;
                                    }
                                }
                            });
                            seekFlag.value = false;
                            // SEEK_CLOSEST, available from API 26, lands on the exact frame
                            // instead of a nearby sync frame; older releases use the plain seekTo.
                            if (android.os.Build.VERSION.SDK_INT >= 26) {
                                player.seekTo(seek, MediaPlayer.SEEK_CLOSEST);
                            } else {
                                player.seekTo(seek);
                            }
                        }
                    }
                    // Polls every 10 ms until the seek completes or release() stops the thread, so
                    // seeks never overlap. If the seek was skipped with the flag already true, the
                    // wait ends after one sleep.
                    while (true) {
                        try {
                            Thread.sleep(10);
                            if (seekFlag.value || running) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                synchronized (pendingSeeks) {
                    // Checked under the same lock queueSeek uses, so a target added after the copy
                    // is seen here rather than missed by the wait.
                    if (running || !pendingSeeks.isEmpty()) continue;
                    try {
                        pendingSeeks.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setOnPauseListener(final OnPauseListener pauseListenrer) {
        this.pauseListener = pauseListenrer;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public final boolean isPlaying() {
        if (prepared && player != null) return player.isPlaying();
        return false;
    }

    public final void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Frees the player inside the seekFlag monitor, which the seek thread holds while it checks
     * player and calls seekTo, so no seek reaches a released player. Both threads are flagged and
     * notified so their loops exit.
     */
    public final void release() {
        seekThread.running = true;
        synchronized (seekThread.pendingSeeks) {
            seekThread.pendingSeeks.notifyAll();
        }
        synchronized (seekFlag) {
            resetPlayer();
            if (player != null) {
                player.release();
                player = null;
            }
        }
        playbackThread.running = true;
        if (player != null) player.pause();
        synchronized (playbackThread.lock) {
            playbackThread.lock.notifyAll();
        }
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    // 提起拖动，invalidateAgain - 是否重新刷新surfaceview
    public final void queueSeek(int pos, boolean invalidateAgain) {
        // Written outside the lock, so it applies to whatever the seek thread takes next.
        seekThread.forceSeek = invalidateAgain;
        synchronized (seekThread.pendingSeeks) {
            // Keeps only the two newest targets: with [a, b] pending, queueing c leaves [b, c], so
            // rapid scrubbing skips the positions in between.
            if (seekThread.pendingSeeks.size() >= 2) {
                seekThread.pendingSeeks.remove(0);
            }
            seekThread.pendingSeeks.add(pos);
            seekThread.pendingSeeks.notifyAll();
        }
    }

    public final void playUri(Uri fileUri, MediaPlayer.OnPreparedListener listener) {
        // 准备完成后调用监听函数
        preparedListener = listener;
        if (!surfaceReady) {
            // Polls up to 51 times at 20 ms, about one second, for surfaceCreated, then loads the
            // source anyway.
            int count = 0;
            while (!surfaceReady) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++count;
                if (count > 50) break;
            }
        }

        // resetPlayer returns the player to the idle state that setDataSource needs and clears
        // prepared.
        resetPlayer();
        // 从开头开始
        seekPosition = 0;
        // Re-arms the flag in case a seek on the old source never completed; otherwise the seek
        // thread would drop every later seek.
        seekFlag.value = true;
        try {
            player.setDataSource(getContext(), fileUri);
            Thread.sleep(100);
            // prepare() blocks this thread until the source is ready. Checked exceptions pass
            // through sneakyThrow without being wrapped.
            player.prepare();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setSpeed(float speed) {
        if (prepared) {
            PlaybackParams params = player.getPlaybackParams();
            params.setSpeed(speed);
            player.setPlaybackParams(params);
        }
    }
    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public final void resetPlayer() {
        prepared = false;
        if (player != null) {
            player.seekTo(0);
            player.stop();
            player.reset();
        }
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked, so no ClassCastException occurs and
        // the original throwable propagates. The RuntimeException return type lets callers write
        // throw sneakyThrow(t).
        throw (T) thrown;
    }
}
