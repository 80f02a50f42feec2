/*
 * Callback contract, extending AdDataBase, through which a display target receives load
 * completion, an image with its info, a status, a duration and tags.
 */
package app.ads;

import android.graphics.drawable.Drawable;

import java.util.List;

public interface AdDisplayCallback extends AdDataBase {
    void onLoadComplete();

    void showImage(Drawable drawable, com.huawei.openalliance.ad.inter.data.g_2 imageInfo);

    void setStatus(int status);

    void setDuration(long duration);

    void setTags(List<String> tags);
}
