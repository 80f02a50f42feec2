/*
 * Runs when the player has prepared the loaded audio. It puts the screen into audio-cut mode and
 * then closes the loading dialog.
 */
package com.ixnelor.android.obdetia;

import android.graphics.Color;
import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaLoadThread loadThread;
    public final int duration;

    public MediaPreparedListener(MediaLoadThread loadThread, int duration) {
        this.loadThread = loadThread;
        this.duration = duration;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Passes the full duration for both arguments, then seeks to the start.
        loadThread.activity.videoView.setTimeRange(duration, duration);
        loadThread.activity.videoView.seekTo(0);
        // Forces MP3 output and disables both choices, grey, so the format cannot be changed for
        // this source.
        loadThread.activity.mp3Button.setChecked(true);
        loadThread.activity.mp4Button.setChecked(false);
        loadThread.activity.mp3Button.setTextColor(Color.GRAY);
        loadThread.activity.mp4Button.setTextColor(Color.GRAY);
        loadThread.activity.mp3Button.setEnabled(false);
        loadThread.activity.mp4Button.setEnabled(false);
        loadThread.activity.isFresh = false;
        loadThread.activity.videoView.setNeedHideButton(false);
        // Takes the display name from the "name" extra of the pick result.
        loadThread.activity.selectedName = loadThread.intent.getStringExtra("name");
        // As after a video pick (MediaPrepareThread), the loaded audio can now be cut.
        loadThread.activity.startCutButton.setEnabled(true);
        loadThread.activity.startCutButton.setTextColor(Color.RED);
        // The dialog is cancelled last, after the cut button has been enabled.
        loadThread.dialog.cancel();
    }
}
