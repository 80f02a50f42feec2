/*
 * Plays a queue of video actions through two MediaPlayer and TextureView pairs that take turns:
 * while one plays, loadNextAction prepares the head of actionQueue on the other and leaves it
 * paused. setupSurfaces installs texture listeners that create each Surface and attach it to its
 * player. playAction starts the preloaded action once both surfaces exist, or hands off to
 * SurfaceWaitThread. startAction swaps the preloaded player in, brings its texture to the front
 * and immediately preloads the next queued action. A separate background view sits beneath the
 * textures and takes every background call.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.actiontree.VideoAction;
import app.video.ui.VideoProject;

import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.util.List;

public class VideoElementView extends EffectRelativeLayout {
    /**
     * nextPlayer is the preloaded, paused player and currentPlayer the one playing; activeSurface
     * and activeTexture belong to nextPlayer, visibleTexture to the current one.
     */
    public MediaPlayer firstPlayer, secondPlayer, nextPlayer, currentPlayer;
    public Surface firstSurface, secondSurface, activeSurface;
    public TextureView firstTexture, secondTexture, activeTexture, visibleTexture;
    /**
     * lastAction is the action already loaded into nextPlayer, and currentAction is the one
     * playing.
     */
    public VideoAction lastAction, currentAction;
    public MediaPlayer.OnCompletionListener completionListener;
    public View backgroundView;

    public List<VideoAction> actionQueue = null;
    /**
     * startAction sets this to the playing action's frameIndex; stopPlayers and taking an action
     * off the queue reset it to 0.
     */
    public int frameIndex = 1;
    public float speed = 1, volume = 1;
    public boolean autoPlay = true;
    public boolean preloadSurfaces = true;
    public static final int NO_INDEX = 0;

    public VideoElementView(Context context, boolean autoPlay, boolean preloadSurfaces) {
        super(context);
        foregroundView.setVisibility(View.VISIBLE);
        this.preloadSurfaces = preloadSurfaces;
        this.autoPlay = autoPlay;
        if (this.autoPlay) {
            if (firstPlayer == null) {
                firstPlayer = new MediaPlayer();
                secondPlayer = new MediaPlayer();
                firstPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                secondPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }


            // Each addView at index 0 puts the new child behind the existing ones, so the second
            // texture sits behind the first, and backgroundView, added last, ends up at the very
            // back.
            if (firstTexture == null) {
                firstTexture = new TextureView(getContext());
                addView(firstTexture, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                secondTexture = new TextureView(getContext());
                addView(secondTexture, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // When preloading is off, setShown sets up the surfaces later, once the view is
                // shown with a non-empty queue.
                if (preloadSurfaces) {
                    setupSurfaces();
                }
            }
        }
        if (backgroundView == null) {
            backgroundView = new View(getContext());
            addView(backgroundView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public void setBackground(Drawable background) {
        backgroundView.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        backgroundView.setBackgroundResource(resid);
    }

    public void setVideoImage(Drawable drawable) {
        backgroundView.setBackground(drawable);
    }

    @Override
    public final void setShown(boolean shown) {
        super.setShown(shown);

        if (shown && autoPlay && !actionQueue.isEmpty()) {
            setupSurfaces();
        }
    }

    /**
     * Frame offset of the current action from the stored frameIndex, times frameDuration, plus the
     * player's position. For example, currentAction.frameIndex 3, frameIndex 1, frameDuration 1000
     * and position 250 give 2 * 1000 + 250 = 2250.
     */
    public int getActionPosition() {
        return (currentAction.frameIndex - frameIndex) * (currentAction.frameDuration)
                + currentPlayer.getCurrentPosition();
    }

    public VideoAction getCurrentAction() {
        return currentAction;
    }

    public float getSpeed() {
        return speed;
    }

    public float getVolume() {
        return volume;
    }

    public final void releasePlayers() {
        // The players are captured first because stopPlayers nulls both fields; the captured
        // references are the ones released, and the surfaces are then released and cleared.
        MediaPlayer first = firstPlayer, second = secondPlayer;
        stopPlayers();
        if (first != null) first.release();
        if (second != null) second.release();

        if (firstPlayer != null) {
            firstPlayer.stop();
            firstPlayer.release();
            firstPlayer = null;
        }

        if (secondPlayer != null) {
            secondPlayer.stop();
            secondPlayer.release();
            secondPlayer = null;
        }

        if (firstSurface != null) {
            firstSurface.release();
            firstSurface = null;
        }

        if (secondSurface != null) {
            secondSurface.release();
            secondSurface = null;
        }
    }

    /**
     * Both textures are forced visible. If both surfaces already exist the action starts at once
     * on this thread; otherwise SurfaceWaitThread waits for them and posts the start.
     */
    public final void playAction(VideoProject video, final VideoAction action, final MediaPlayer.OnCompletionListener nextListener) {
        if (firstTexture.getVisibility() != View.VISIBLE) {
            firstTexture.setVisibility(View.VISIBLE);
        }

        if (secondTexture.getVisibility() != View.VISIBLE) {
            secondTexture.setVisibility(View.VISIBLE);
        }

        if (firstSurface != null && secondSurface != null) {
            startAction(action, nextListener);
        } else
            new SurfaceWaitThread(this, video, action, nextListener).start();
    }

    @Override
    public final boolean resize(int width, int height, boolean force, float ratio, boolean keepWidth) {
        // With keepWidth, the height is recomputed from the width and the element's aspect ratio:
        // width 1080 at ratio 1.5 gives 720.
        return super.resize(width, keepWidth ? ((int) (width / element.getAspectRatio(getContext()))) : height, force, ratio, keepWidth);
    }

    final public void loadNextAction() {
        // Does nothing when there is no queue, the queue is empty, or its head is already loaded.
        // The reference comparison with lastAction keeps one action from being prepared twice.
        if (actionQueue == null) return;

        if (!actionQueue.isEmpty()) {
            VideoAction action = actionQueue.get(0);
            if (action != lastAction) {

                lastAction = action;

                // 两个播放器交替使用，在未播放的那个上预加载下一个动作
                if (currentPlayer == secondPlayer || currentPlayer == null) {
                    activeTexture = firstTexture;
                    activeSurface = firstSurface;
                    nextPlayer = firstPlayer;
                } else {
                    activeTexture = secondTexture;
                    activeSurface = secondSurface;
                    nextPlayer = secondPlayer;
                }

                // The player is reset and prepared synchronously from the action's path, with
                // widthRatio as the playback speed and heightRatio as the volume. Start followed
                // by pause leaves it paused at the beginning, ready for startAction. Any failure
                // is only printed.
                try {
                    nextPlayer.stop();
                    nextPlayer.reset();
                    nextPlayer.setDataSource(getContext(), new SAFFile(action.getFormattedPath()).getUri());
                    nextPlayer.prepare();

                    nextPlayer.setPlaybackParams(nextPlayer.getPlaybackParams().setSpeed(action.widthRatio));
                    float volume = action.heightRatio;
                    nextPlayer.setVolume(volume, volume);
                    nextPlayer.start();
                    nextPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void stopPlayers() {
        // Stopped players are detached from their surfaces and their fields cleared. The stored
        // completion listener is then invoked with currentPlayer, if one exists.
        frameIndex = 0;
        if (firstPlayer != null) {
            firstPlayer.setSurface(null);
            firstPlayer.stop();
            firstPlayer = null;
        }

        if (secondPlayer != null) {
            secondPlayer.setSurface(null);
            secondPlayer.stop();
            secondPlayer = null;
        }
        if (currentPlayer != null) {
            if (completionListener != null)
                completionListener.onCompletion(currentPlayer);
        }
    }

    public final void startAction(VideoAction action, MediaPlayer.OnCompletionListener listener) {
        foregroundView.setVisibility(View.INVISIBLE);

        // A null lastAction means nothing is preloaded, so the listener is told playback has
        // finished, with currentPlayer possibly null.
        if (lastAction == null) {//视频播放完毕
            listener.onCompletion(currentPlayer);
            return;
        }
        // The action starts only if it is the preloaded one, matched by uuid; otherwise the call
        // returns with nothing changed except the hidden foreground.
        if (action.uuid.equals(lastAction.uuid)) {
            actionQueue.remove(action);
            frameIndex = 0;
        } else return;
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer = null;
        }


        // The swap happens only when the preloaded surface is valid; if it is not, the previous
        // player has already been stopped and nothing plays. After the swap, loadNextAction
        // prepares the new queue head on the now idle player.
        if ((activeSurface != null) && activeSurface.isValid()) {
            currentAction = lastAction;
            currentPlayer = nextPlayer;
            activeTexture.bringToFront();
            visibleTexture = activeTexture;
            completionListener = listener;

            currentPlayer.setOnCompletionListener(completionListener);
            frameIndex = action.frameIndex;
            speed = action.widthRatio;
            volume = action.heightRatio;

            currentPlayer.start();
            loadNextAction();
        }
    }

    /**
     * Synchronized and skipped while the view is not visible. A listener is installed only for a
     * texture whose surface does not yet exist, and loadNextAction runs after each one so a queued
     * action can be prepared.
     */
    public final synchronized void setupSurfaces() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        if (firstSurface == null) {
            firstTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                                      int width, int height) {
                    // A new SurfaceTexture replaces any earlier surface, which is released first.
                    // If the first player is the preloaded one, this surface becomes the active
                    // surface.
                    if (firstSurface != null)
                        firstSurface.release();

                    firstSurface = new Surface(surface);
                    if (firstPlayer != null)
                        firstPlayer.setSurface(firstSurface);

                    if (nextPlayer == firstPlayer) {
                        activeSurface = firstSurface;
                        activeTexture = firstTexture;
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1,
                                                        int arg2) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
                }
            });

            loadNextAction();
        }

        if (secondSurface == null) {
            secondTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                                      int width, int height) {
                    if (secondSurface != null)
                        secondSurface.release();

                    secondSurface = new Surface(surface);

                    // If the second player is the preloaded one it gets the surface immediately;
                    // otherwise the surface is attached 500 ms later through the view's handler,
                    // if the player still exists.
                    if (nextPlayer == secondPlayer && secondPlayer != null) {
                        activeSurface = secondSurface;
                        activeTexture = secondTexture;
                        secondPlayer.setSurface(activeSurface);
                    } else {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (secondPlayer != null) {
                                    secondPlayer.setSurface(secondSurface);
                                }
                            }
                        }, 500);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture arg0,
                                                        int arg1, int arg2) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
                }
            });

            loadNextAction();
        }
    }
}
