/*
 * Shows a slogan image on its view. When reporting is requested, it uses the shared PlayerHost and
 * adSlot to start show timers after a valid image or to dispatch callbacks when there is none.
 */
package app.ads;

import android.content.Context;

/**
 * 作用：广告标语展示逻辑实现
 */
public final class SloganPresenter extends AdPlaybackBase {
    public PlayerHost adCache;
    public PlaybackCallback adSlot;

    public SloganPresenter(Context context, SloganView slot) {
        super(1);
        this.slot = slot;
        this.adCache = PlayerHost.getInstance(context);
    }

    public final void showImage(int resId, boolean report) {
        AppLogger.info("SloganPresenter", "show image");
        // A resId of zero or below shows nothing. With report set, callbacks are dispatched
        // instead of timers.
        if (resId > 0) {
            ((SloganView) (AdDataBase) this.slot).showImage(resId);
            if (report) {
                new SplashShowTimer(this.adCache, this.adSlot).startShowTimers();
            }
        } else if (report) {
            new CallbackDispatcher(this.adCache, this.adSlot).dispatchCallbacks();
        }
    }
}
