/*
 * Loads the chosen source URI into the activity's video view from a background thread. When the
 * media is prepared it resets the time range, playback position and format toggles, then enables
 * cutting. It records isFresh and selectedName on the shared activity, which CutMediaThread later
 * reads to name its outputs. The loading dialog is cancelled either in the prepared callback or
 * when setVideoSource throws.
 */
package com.ixnelor.android.obdetia;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

import app.dialog.LoadingDialog;

public final class MediaPrepareThread extends Thread {
    public final int position;
    public final String path;
    public final LoadingDialog progressCallback;
    public final SelectResultListener owner;
    public MediaPrepareThread(SelectResultListener owner, int position, String path, LoadingDialog progressCallback) {
        this.position = position;
        this.path = path;
        this.progressCallback = progressCallback;
        this.owner = owner;
    }
    @Override
    public final void run() {
        try {
            // Once the selected media is prepared, reset the range and enable the format and cut controls
            this.owner.getOuter().activity.videoView.setVideoSource(this.owner.getOuter().activity.sourceUri, position, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The start and end of the range are both set to position, so the selection
                    // begins empty.
                    owner.getOuter().activity.videoView.setTimeRange(position, position);
                    owner.getOuter().activity.videoView.seekTo(0);
                    // Each new selection defaults to MP4 checked and MP3 unchecked, with both
                    // enabled and drawn in black.
                    owner.getOuter().activity.mp3Button.setChecked(false);
                    owner.getOuter().activity.mp4Button.setChecked(true);
                    owner.getOuter().activity.mp3Button.setEnabled(true);
                    owner.getOuter().activity.mp4Button.setEnabled(true);
                    owner.getOuter().activity.mp3Button.setTextColor(Color.BLACK);
                    owner.getOuter().activity.mp4Button.setTextColor(Color.BLACK);
                    owner.getOuter().activity.videoView.setNeedHideButton(true);
                    owner.getOuter().activity.findViewById(R.id.geshirootview).setVisibility(View.VISIBLE);
                    // isFresh makes CutMediaThread give video output names the ".m4a" extension.
                    owner.getOuter().activity.isFresh = true;
                    owner.getOuter().activity.selectedName = path;
                    // The dialog is cancelled before cutting is enabled, so the cut button turns
                    // active only after loading has finished.
                    MediaPrepareThread.this.progressCallback.cancel();
                    owner.getOuter().activity.startCutButton.setEnabled(true);
                    owner.getOuter().activity.startCutButton.setTextColor(Color.RED);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The dialog is also dismissed when setVideoSource throws, so a failed load does not
            // leave the screen blocked.
            this.progressCallback.cancel();
        }
    }
}
