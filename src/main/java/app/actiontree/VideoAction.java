package app.actiontree;

import app.video.ui.VideoProject;

/**
 * AudioAction subtype. The adapter's exact-class checks keep it apart from plain audio rows.
 */
public final class VideoAction extends AudioAction {
    // where in the clip this action starts, as a frame number, and the length of one frame in ms;
    // VideoElementView adds the skipped frames to the player's position
    public int frameIndex = 0;
    public int frameDuration = 0;

    public VideoAction(VideoProject p) {
        super(p);
    }

    @Override
    public ElementNode duplicate() {
        VideoAction n = new VideoAction(context);
        n.cloneFrom(this);
        return n;
    }
}
