/*
 * Contract for an ad slot view. It combines the data and view base interfaces with methods that
 * supply context, a view per type and slot parameters, control playback listeners, muting,
 * visibility and the ad type, and report closing, content display and events.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.views.PPSBaseView;

/**
 * 作用：广告位视图接口，定义广告展示相关方法
 */
public interface AdSlotView extends AdDataBase, AdViewBase {
    Context getContext(); // 获取上下文

    PPSBaseView getAdView(int type); // 获取广告视图（根据类型）

    AdSlotParam getAdSlotParam(); // 获取广告位参数

    Integer getMediaType(AdContentData adContentData); // 获取媒体类型

    void setPlayListener(AdView adView, Integer num); // 设置播放监听器

    void addAdView(View view); // 添加广告视图

    void updateVisibility(int visibility); // 更新可见性

    void setMuted(int audioMode, boolean autoPlay); // 设置静音模式

    int getAdType(); // 获取广告类型

    void setAdListener(PlaybackCallback playbackHolder); // 设置广告监听器

    void setAdType(int adType); // 设置广告类型

    void onAdClosed(); // 广告关闭回调

    /**
     * adContentIndex is passed alongside the content object to identify the item being shown.
     */
    void showAdContent(AdContentData adContentData, int adContentIndex); // 显示广告内容

    /**
     * videoDuration is a boxed Integer, so callers can pass null.
     */
    void reportEvent(int event, int errorCode, String msg, boolean isPreload, Integer videoDuration); // 上报事件

    int getAudioFocusType(); // 获取音频焦点类型
}
