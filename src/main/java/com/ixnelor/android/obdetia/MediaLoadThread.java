/*
 * Background thread that loads the picked audio into the player bar. It reads the duration of the
 * activity's sourceUri, then passes the source, the duration and a MediaPreparedListener to the
 * player. If that call throws, the thread cancels the dialog itself; otherwise the listener
 * cancels it once the media is prepared.
 */
package com.ixnelor.android.obdetia;

import android.content.Intent;

import app.dialog.LoadingDialog;
import app.dialog.VideoThumbnails;

public final class MediaLoadThread extends Thread {
    public final ActivityCutMedia activity;
    public final Intent intent;
    public final LoadingDialog dialog;

    public MediaLoadThread(ActivityCutMedia activity, Intent intent, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.intent = intent;
        this.dialog = loadingDialog;
    }

    @Override
    public final void run() {
        final int duration = VideoThumbnails.getVideoDuration(activity, activity.sourceUri);
        try {
            activity.videoView.setVideoSource(
                    activity.sourceUri,
                    duration,
                    new MediaPreparedListener(this, duration)
            );
        } catch (Exception e) {
            e.printStackTrace();
            dialog.cancel();
        }
    }
}
