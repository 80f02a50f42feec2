// Stand-in for the HMS ads kit's splash SplashView (com.huawei.hms:ads-lite), which no registry here serves.
// A plain view that shows the slogan image while "loading"; the load ends, on the main looper, by
// telling its listener that no ad came (onAdFailedToLoad), so the splash screen goes on.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.ads.AdParam;
import com.huawei.openalliance.ad.inter.HiAd;

public class SplashView extends FrameLayout {

    public interface SplashAdLoadListener {

        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdDismissed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView sloganView;
    private int audioFocusType;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sloganView = new ImageView(context);
        sloganView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(sloganView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSloganResId(int resId) {
        sloganView.setImageResource(resId);
    }

    public void setAudioFocusType(int type) {
        audioFocusType = type;
    }

    public void load(String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        HiAd.log(Log.INFO, "splash " + adId + " (orientation " + orientation + ", audio focus " + audioFocusType
                + "): no ad service, no fill");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdParam.ERROR_CODE_NO_AD);
                }
            }
        });
    }
}
