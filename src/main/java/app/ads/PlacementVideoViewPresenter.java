/*
 * Presenter that stores a PlacementVideoView and context in inherited fields and uses a
 * per-instance tag.
 */
package app.ads;

import android.content.Context;

/**
 * 作用：视频广告视图的 Presenter
 */
public final class PlacementVideoViewPresenter extends AdPlaybackReporter<PlacementVideoView> {
    public PlacementVideoViewPresenter(Context context, PlacementVideoView slot) {
        this.slot = slot;
        this.context = context;
    }

    @Override
    public final String getTag() {
        // Appending hashCode keeps the tags of separate instances apart.
        return "PlacementVideoViewPresenter_" + hashCode();
    }
}
