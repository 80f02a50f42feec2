package com.ixnelor.android.obdetia.action;

import android.media.MediaPlayer;
import android.net.Uri;

import app.dialog.LoadingDialog;
import app.video.ui.VideoProject;

/**
 * Loads the thumbnail and prepares the video off the UI thread. The loading dialog is cancelled
 * once preparation ends or setVideoSource throws.
 */
public final class VideoPrepareThread extends Thread{

    public final Uri uri;
    public final int startPosition;
    public final LoadingDialog progressDialog;
    public final ActivityAddVideoAction.Picker.SelectImageCallback owner;

    public VideoPrepareThread(ActivityAddVideoAction.Picker.SelectImageCallback sic, Uri uri, int startPosition, LoadingDialog dialog){
        this.owner = sic;
        this.uri = uri;
        this.startPosition = startPosition;
        this.progressDialog = dialog;
    }

    @Override
    public final void run() {
        owner.outer.owner.thumbnail = VideoProject.loadVideoThumbnail(owner.outer.owner, uri);
        owner.outer.owner.videoUri = uri;
        try{
            owner.outer.owner.videoBar.setVideoSource(uri, startPosition, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Both range ends start at startPosition, so the chosen range begins empty.
                    owner.outer.owner.videoBar.setTimeRange(startPosition, startPosition);
                    owner.outer.owner.videoBar.seekTo(0);
                    progressDialog.cancel();
                }
            });
        }catch (Exception e){
            // Cancelling on failure as well keeps the dialog from staying open when setVideoSource
            // throws.
            e.printStackTrace();
            progressDialog.cancel();
        }
    }
}
