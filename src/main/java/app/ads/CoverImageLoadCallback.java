/*
 * Handles the result of loading an ad cover image for a presenter: a failure is only logged, while
 * a loaded drawable matching the stored image info is shown on the presenter's view.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.k_2;

import util.ImageLoadCallback;
import util.TaskExecutor;

public final class CoverImageLoadCallback implements ImageLoadCallback {
    public final NativeVideoPresenter presenter;
    public final k_2 imageInfo;

    public CoverImageLoadCallback(NativeVideoPresenter presenter, k_2 imageInfo) {
        this.presenter = presenter;
        this.imageInfo = imageInfo;
    }

    @Override
    public final void onImageLoadFailed() {
        AppLogger.error("NativeVideoP", "cover image load fail");
    }

    @Override
    public final void onImageLoaded(String url, Drawable drawable) {
        k_2 info = this.imageInfo;
        // Only apply the drawable if it belongs to the current cover image.
        if (info != null && TextUtils.equals(url, info.Z())) {
            TaskExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    ((NativeVideoView) presenter.view).showCoverImage(imageInfo, drawable);
                }
            });
        }
    }
}
