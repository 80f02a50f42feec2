/*
 * Runs the launch screen: once the user agreement is accepted it requests any permissions that are
 * still missing, shows an HMS splash ad and then moves on to MainActivity. Several paths lead to
 * jumpToMain: ad failure or dismissal, the splashDelay timeout when no ad has loaded, the 500 ms
 * delay when the trial check fails, and onRestart. The finished flag lets only the first of them
 * act. onStop sets finished and drops the timeout, and onRestart clears it so that returning to
 * this screen goes straight on.
 */
package com.ixnelor.android.obdetia.extend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;
import com.ixnelor.android.obdetia.MainActivity;
import com.ixnelor.android.obdetia.R;

import app.core.MainApplication;
import app.dialog.ActivityLauncher;
import app.dialog.PrivacyDialog;

import java.util.ArrayList;
import java.util.HashSet;

public class SplashActivity extends Activity
{
	/**
	 * Static, so the 2000 ms set when the agreement dialog appears also applies to later splash
	 * screens in the same process.
	 */
	public static int splashDelay=5000; //启动页面跳转时间
	
	public ImageView logoView;
	
	public boolean adLoaded=false;
	public boolean permissionsRequested=false;
	public boolean startMain=true;
	public boolean finished=false;

	public Handler handler=new Handler(new Handler.Callback(){
			public boolean handleMessage(Message msg)
			{
				// Message 1001 is the ad timeout: it moves on only when the window has focus and
				// no ad has loaded, so a loaded ad ends through onAdDismissed instead.
				if(hasWindowFocus()&&!adLoaded)
				{
					jumpToMain();
				}
				return false;
			}
		});
	
	public int sloganResId=R.drawable.hsplash_intro;

	//协议对话框通过它找到启动页
	public interface SplashAgreementListener
	{
		SplashActivity getActivity();
	}

	//启动页的协议对话框
	public static class SplashPrivacyDialog extends PrivacyDialog implements SplashAgreementListener
	{
		public SplashPrivacyDialog(SplashActivity activity)
		{
			super(activity);
		}

		@Override
		public SplashActivity getActivity()
		{
			return (SplashActivity)activity;
		}
	}
	
	//立即进入主界面
	public void jumpToMain()
	{
		// With the openmain extra set to false, startMain is false and the splash finishes without
		// opening MainActivity.
		if(finished)return;
		finished=true;
		if(startMain)
		{
			Intent intent=new Intent(this,MainActivity.class);
			ActivityLauncher.startActivityThrottled(this,intent);
		}
		finish();
	}

	//检测权限
	public void checkPermissions()
	{
		permissionsRequested=true;
		//需要申请的权限
		HashSet<String> permSet=new HashSet<String>();
		
		// When the trial check fails, no permissions are asked and no ad is shown.
		if(MainApplication.instance.isTrialValid(this))
		{
			ArrayList<String> permList=new ArrayList<String>();
			// Only permissions not yet granted are requested; if none remain, the ad loads at
			// once, otherwise onRequestPermissionsResult loads it whatever the user chose.
			for(String perm:permSet)
			{
				if(checkSelfPermission(perm)!=PackageManager.PERMISSION_GRANTED)
				{
					permList.add(perm);
				}
			}
			if(permList.size()==0)
			{
				loadSplashAd();
			}
			else
			{
				String[] permissions=new String[permList.size()];
				permList.toArray(permissions);
				requestPermissions(permissions,1024);
			}
		}
		else
		{
			//延迟 500 毫秒跳转
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					jumpToMain();
				}
			}, 500);
		}
	}
	
	//显示载入广告
	public void loadSplashAd()
	{
		logoView.setVisibility(View.INVISIBLE);
		String adId="SPLASH_AD_SLOT_ID";
		int orientation=1;
		//定义开屏广告加载参数等内容
        AdParam adParam = new AdParam.Builder().build();
		SplashView.SplashAdLoadListener listener = new SplashView.SplashAdLoadListener(){
            @Override
			public void onAdLoaded()
            {
				// Marks the ad as showing so that the 1001 timeout does not cut it short.
				adLoaded=true;
            }

            @Override
			public void onAdFailedToLoad(int errorCode)
            {
				jumpToMain();
            }

            @Override
			public void onAdDismissed()
            {
               jumpToMain();
            }
        };
		SplashView splashView=(SplashView)findViewById(R.id.hwsplash_view);
		splashView.setSloganResId(sloganResId);
		splashView.setAudioFocusType(1);
		MainApplication.instance.loadAdConfig();
		splashView.load(adId,orientation,adParam,listener);

		// The timeout is rearmed on every load, so only one countdown is ever pending.
		handler.removeMessages(1001);
		handler.sendEmptyMessageDelayed(1001,splashDelay);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
        logoView=(ImageView)findViewById(R.id.logoView);
		
		sloganResId=R.drawable.hsplash_intro;
		startMain=getIntent().getBooleanExtra("openmain",true);

        MainApplication.instance.lastSplashTime=System.currentTimeMillis();
		//使手机停留在当前显示状态
		setRequestedOrientation(14);//锁定屏幕方向

		//全屏显示应用程序
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(0x08000000); //半透明导航栏

		// While the agreement is not yet accepted, the privacy dialog is shown and permissions are
		// not checked here.
		if(MainApplication.instance.ensureAgreement(false))
		{
			checkPermissions();
		}
		else
		{
			splashDelay=2000;
			new SplashPrivacyDialog(SplashActivity.this)
			{
				@Override
				public void onCreate(Bundle savedInstanceState)
				{
					super.onCreate(savedInstanceState);
				}
			}.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)  
    {  
		//屏蔽以下按钮
        if (keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME)  
        {  
			// Returning true consumes back and home key events, so they do not leave the splash.
			return true;  
        }  
		else
		{
			return super.onKeyDown(keyCode,event); 
		}
    } 

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// Loads the ad whatever the request code or grant results.
		loadSplashAd();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		if(permissionsRequested)
		{
			finished=false;
			// finished was set in onStop; clearing it lets jumpToMain run again, so coming back to
			// the splash continues to the main screen.
			jumpToMain();
		}
	}

	@Override
	public void onStop()
	{
		if(permissionsRequested)
		{
			// Stops the timeout and marks the screen finished, so ad callbacks arriving while
			// stopped do nothing.
			handler.removeMessages(1001);
			finished=true;
		}
		super.onStop();
	}

}
