/*
 * Tree node for a video clip with a start and end time, a volume, a speed and a keepAudio flag;
 * keepAudio picks its icon in ActionTreeAdapter. copyFrom carries keepAudio, volume and speed over
 * from another clip.
 */
package app.actiontree;

import app.video.ui.VideoProject;

public final class VideoClipAction extends ElementNode {
    public long startTime = -1;
    public long endTime = 0;
    public boolean keepAudio = true;
    public Float volume = null;
    public Float speed = null;

    public VideoClipAction(VideoProject p) {
        super(p);
    }

    @Override
    public ElementNode duplicate() {
        VideoClipAction n = new VideoClipAction(context);
        n.cloneFrom(this);
        return n;
    }

    @Override
    public int getUnit() {
        return 1;
    }

    @Override
    public void copyFrom(ElementNode f) {
        super.copyFrom(f);
        VideoClipAction from = (VideoClipAction) f;
        this.keepAudio = from.keepAudio;
        this.volume = from.volume;
        this.speed = from.speed;
    }
}
