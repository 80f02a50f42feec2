/*
 * Adapts parsed ad video data to the Video type, keeping its uri, optional aspect ratio and
 * duration in fields.
 */
package app.ads;

import android.net.Uri;

import com.huawei.hms.ads.Video;
import com.huawei.openalliance.ad.inter.data.v_2;

public final class VideoMetadata extends Video {
    public Uri uri;
    public Float aspectRatio;
    public int duration;

    /**
     * Uri, aspect ratio and duration are read from v2.
     */
    public VideoMetadata(v_2 v2) {
        this.uri = Uri.parse(v2.V());
        this.aspectRatio = v2.g();
        this.duration = v2.I();
    }

    @Override
    public final int getDuration() {
        return this.duration;
    }

    @Override  
    public final float getAspectRatio() {
        // Without a ratio the getter falls back to 16:9, which is 1.7777778.
        if (this.aspectRatio == null) {
            return 1.7777778f;
        }
        return this.aspectRatio.floatValue();
    }

    @Override  
    public final Uri getUri() {
        return this.uri;
    }
}
