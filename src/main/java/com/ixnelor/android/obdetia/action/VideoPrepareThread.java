/*
 * Thread that loads a video into the screen reached through owner.listener.owner. It stores the
 * video's thumbnail and URI, then sets the video bar's source at startPosition. Once the player is
 * prepared, the bar's range is set and it seeks to 0. The loading dialog is then cancelled, or
 * cancelled at once if setting the source throws.
 */
package com.ixnelor.android.obdetia.action;

import android.media.MediaPlayer;
import android.net.Uri;

import app.dialog.LoadingDialog;
import app.video.ui.VideoProject;

public final class VideoPrepareThread extends Thread{

    public final Uri uri;
    public final int startPosition;
    public final LoadingDialog progressDialog;
    public final SelectImageCallback owner;

    public VideoPrepareThread(SelectImageCallback sic, Uri uri, int startPosition, LoadingDialog dialog){
        this.owner = sic;
        this.uri = uri;
        this.startPosition = startPosition;
        this.progressDialog = dialog;
    }

    @Override
    public final void run() {
        // The thumbnail is loaded on this thread, not on the thread that started it.
        owner.listener.owner.thumbnail = VideoProject.loadVideoThumbnail(owner.listener.owner, uri);
        owner.listener.owner.videoUri = uri;
        try{
            owner.listener.owner.videoBar.setVideoSource(uri, startPosition, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Start and end are both startPosition, so the range begins with zero length.
                    owner.listener.owner.videoBar.setTimeRange(startPosition, startPosition);
                    owner.listener.owner.videoBar.seekTo(0);
                    progressDialog.cancel();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Cancelling here keeps the loading dialog from staying open when no prepared callback
            // will come.
            progressDialog.cancel();
        }
    }
}
