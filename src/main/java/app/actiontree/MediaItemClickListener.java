/*
 * Plays an audio action's file when its row button is clicked, and ignores the click while the
 * adapter's player is still playing. Otherwise it starts a new AudioPlayer with the resolved path,
 * the node's widthRatio as speed and the adapter's cancelHandler, then shows a PlayDialog whose OK
 * stops playback. The player and dialog are stored on the adapter.
 */
package app.actiontree;

import android.view.View;

import app.dialog.AudioPlayer;
import app.dialog.PlayDialog;
import app.video.ui.VideoLibrary;

public final class MediaItemClickListener implements View.OnClickListener {
    public final ActionTreeAdapter adapter;
    public final ElementNode action;

    public MediaItemClickListener(ActionTreeAdapter adapter, ElementNode action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(View p1) {
        if (adapter.audioPlayer != null && adapter.audioPlayer.playing) {
            return;
        }
        // The node must be an AudioAction; the adapter attaches this listener only to rows of
        // exactly that class.
        adapter.audioPlayer = new AudioPlayer(adapter.activity, VideoLibrary.resolveSourcePath(((AudioAction) action).path, true), adapter.cancelHandler);
        adapter.audioPlayer.speed = ((AudioAction) action).widthRatio;
        adapter.audioPlayer.playing = true;
        adapter.audioPlayer.start();
        adapter.playDialog = new PlayDialog(adapter.activity) {
            @Override
            public void onOk() {
                if (adapter.audioPlayer != null) {
                    adapter.audioPlayer.stopPlayback();
                }
            }
        };
        adapter.playDialog.show();
    }
}
