// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.views.NativeVideoView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a native ad's video plays in: m plays it, u mutes it, S() stops it.
 */
public class NativeVideoView extends FrameLayout {
    public float aspectRatio;
    public final Player m;
    public final Sound u;

    public NativeVideoView(Context context) {
        super(context);
        m = new Player(new BaseVideoView(context));
        u = new Sound(m);
        addView(m.a);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /** Stops the video. */
    public void S() {
        m.a.playing = false;
    }

    /**
     * Plays the video on its surface a.
     */
    public static class Player {
        public final BaseVideoView a;

        public Player(BaseVideoView a) {
            this.a = a;
        }

        /** Plays; muted tells whether to play without sound. */
        public void o(boolean muted) {
            a.muted = muted;
            a.playing = true;
        }
    }

    /**
     * Switches the video's sound.
     */
    public static class Sound {
        private final Player player;

        public Sound(Player player) {
            this.player = player;
        }

        /** Mutes. */
        public void c0() {
            player.a.muted = true;
        }

        /** Unmutes. */
        public void d0() {
            player.a.muted = false;
        }
    }

    /**
     * Told of the video's start/play (Code), end (I), pause (V), stop (Z), buffering (a), mute change (d) and error (e).
     */
    public interface g_2 {
        void Code();

        void I();

        void V();

        void Z();

        void a();

        void d(boolean muted);

        void e();
    }
}
