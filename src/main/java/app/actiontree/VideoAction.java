package app.actiontree;

import app.video.ui.VideoProject;

/**
 * AudioAction subtype. The adapter's exact-class checks keep it apart from plain audio rows.
 */
public final class VideoAction extends AudioAction {
    public VideoAction(VideoProject p) {
        super(p);
    }

    @Override
    public ElementNode duplicate() {
        VideoAction n = new VideoAction(project);
        n.cloneFrom(this);
        return n;
    }
}
