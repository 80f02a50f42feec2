/*
 * Supplies this build's application hooks: several are left empty, banners are built with the HMS
 * ads library, the interstitial hook checks the device maker instead of showing an ad, and ffmpeg
 * commands go to FFmpegKit. Banners are kept in bannerViews under a key of activity class, ad id
 * and parent view id, at most one per key. A banner is removed and destroyed either when the ad
 * reports closed or when the activity releases its Callback, and whichever runs second finds
 * nothing to do.
 */
package com.ixnelor.android.obdetia.extend;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.widget.LinearLayout;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.openalliance.ad.inter.HiAd;

import app.dialog.FileUtils;
import app.core.MainApplication;
import app.settings.AppCallback;
import app.settings.AdEvent;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import settings.SettingsCallback;

import java.util.HashMap;

public class MyCustomApplication extends MainApplication
{
	public HashMap bannerViews=new HashMap();//广告视图

	//横幅关闭回调, 活动销毁时 release 即关闭
	public interface Callback extends SettingsCallback
	{
		void onClosed();

		@Override
		default void release()
		{
			onClosed();
		}
	}
	
	@Override
	public void loadAdConfig()
	{
	}
	
	@Override
	public void showSplashAd()
	{
	}

	@Override
	public void loadTrialConfig()
	{
	}

	@Override
	public void hideLoading()
	{
	}

	@Override
	public void initPurchases()
	{
	}

	@Override
	public void onPurchaseResult(AdEvent e)
	{
		// Purchases are not processed here; the event is fired straight back.
		e.onEvent();
	}

	@Override
	public String getPrivacyUrl()
	{
		return "http://www.app.example/private-policy-huawei.html";
	}

	@Override
	public void refreshVipState()
	{
	}

	@Override
	public void onAgreementAccepted()
	{
		// Blocks the calling thread for 200 ms before the ads SDK log and HwAds are initialised.
		try {Thread.sleep(200);}catch(InterruptedException e){e.printStackTrace();}
		HiAd.getInstance(this).initLog(true,Log.INFO);
		HwAds.init(this);
	}

	@Override
	public void showBannerAd(final AppCallback activity,final String adid,final LinearLayout parent)
	{
		if(adid.isEmpty())return;
		//记录的时间在一分钟之内则不显示广告
		boolean showAd=true;
		try
		{
			String stamp=FileUtils.readFirstLine(new SAFFile(MainApplication.getTimestampPath()));
			// Math.abs makes a stamp within 60,000 ms either way suppress the banner: one written
			// 30 s ago hides it, one 90 s old does not. A missing file or an unparsable line falls
			// into the empty catch, leaving showAd true.
			if(Math.abs(System.currentTimeMillis()-Long.valueOf(stamp).longValue())<=60000)showAd=false;
		}
		catch(Exception e)
		{
		}
		if(!showAd)return;
		if(!MainApplication.instance.isTrialValid((Activity)activity))
		{
			return;
		}
		//已存在则不再添加
		final String key=activity.getClass().getName()+"_"+adid+"_"+parent.getId();
		// A banner already registered for this activity class, slot and parent is left as it is,
		// and nothing is reloaded.
		BannerView adv=(BannerView)bannerViews.get(key);
		if(adv!=null) return;
		//添加新
		parent.removeAllViews();
		adv=new BannerView((Activity)activity);
		adv.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded()
			{
			}

			@Override
			public void onAdFailed(int p1)
			{
			}

			@Override
			public void onAdOpened()
			{
			}

			@Override
			public void onAdClicked()
			{
			}

			@Override
			public void onAdLeave()
			{
			}

			@Override
			public void onAdClosed()
			{
				BannerView adv=(BannerView)bannerViews.remove(key);
				if(adv!=null)adv.destroy();
			}
			
		});
		adv.setAdId(adid);
		adv.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
		parent.addView(adv);
		bannerViews.put(key,adv);

		activity.setCallback(new Callback(){
				@Override
				public void onClosed()
				{
					BannerView adv=(BannerView)bannerViews.remove(key);
					if(adv!=null)adv.destroy();
				}
			});

		adv.setBannerRefresh(30);
		AdParam adParam = new AdParam.Builder().build();
		adv.loadAd(adParam);
	}

	@Override
	public void showInterstitialAd(Activity activity)
	{
		//在以下品牌的手机上提示无法运行并退出
		boolean notHuawei=false;
		String vendor=Build.MANUFACTURER.toLowerCase();
		String[] vendors={"xiaomi","oppo","samsung","vivo","smartisan","lg","letv","zte","lenovo","yulong","sony"};
		for(int i=0;i<vendors.length;i++)
		{
			if(vendor.contains(vendors[i])){notHuawei=true;break;}
		}
		// On a matching maker the dialog ends the process; on any other device nothing is shown.
		if(notHuawei)new NotHuaweiDialog(activity,activity).show();
	}

	@Override
	public void executeFfmpegCommand(String ffmpegCommand)
	{
		// FFmpegKit takes arguments without the program name, so "ffmpeg -i a.mp4 b.gif" runs as
		// "-i a.mp4 b.gif"; the call waits for the command to end.
		if(ffmpegCommand.startsWith("ffmpeg "))ffmpegCommand=ffmpegCommand.substring("ffmpeg ".length());
		FFmpegKit.execute(ffmpegCommand);
	}
}
