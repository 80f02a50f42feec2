// Stand-in for the HMS ads kit's banner BannerView (com.huawei.hms:ads-lite), which no registry here serves.
// A plain view that marks where the banner would be ("Ad" on grey, at the banner size) and whose
// load ends, on the main looper, by reporting to its AdListener that no ad came.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.openalliance.ad.inter.HiAd;

public class BannerView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adId;
    private long refreshSeconds;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdId(String id) {
        adId = id;
    }

    public void setBannerAdSize(BannerAdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
    }

    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void loadAd(AdParam adParam) {
        if (destroyed) {
            return;
        }
        HiAd.log(Log.INFO, "banner " + adId + " (refresh " + refreshSeconds + " s): no ad service, no fill");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdFailed(AdParam.ERROR_CODE_NO_AD);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
        removeAllViews();
    }
}
