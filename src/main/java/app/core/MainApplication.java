package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.Surface;
import android.widget.LinearLayout;

import app.dialog.FileUtils;
import app.dialog.ForegroundWatcher;
import app.dialog.UpdateChecker;
import app.dialog.ZipUtils;
import app.settings.AdEvent;
import app.settings.AppCallback;
import app.video.ui.VideoLibrary;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.extend.SplashActivity;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import app.util.TimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Static helpers reach the app through instance, so they only work after onCreate has set it.
 */
public abstract class MainApplication extends Application {
   public static MainApplication instance;
   public static final Bitmap.Config bitmapConfig=Bitmap.Config.ARGB_8888;
   public static boolean debugFlag=false;
   public static String obdetiaDir=null;
   public static String baseDir=null;
   public static SimpleDateFormat timestampFormat=new SimpleDateFormat("yyyyMMdd-HHmmss");
   public abstract void executeFfmpegCommand(String command);
   public abstract void showBannerAd(AppCallback callback, String id, LinearLayout container);
   public abstract void hideLoading();
   public abstract void initPurchases();
   public String getPrivacyUrl(){
	   return "http://app-host.example/private-obdetia.html";
   }
   public abstract void loadAdConfig();
   public List<List<Point>> pointLists=null;
   public Bitmap banner=null;
   public boolean setupDone = false;
   public long lastSplashTime = System.currentTimeMillis();
   public boolean pendingSplash = false;
   public abstract void loadTrialConfig();

   public abstract void showInterstitialAd(Activity activity);
   public abstract void onPurchaseResult(AdEvent type);

   /**
    * Gated actions that are not purchases (e.g. the paint editor's PNG and WebP saves) pass the
    * same gate as purchases.
    */
   public void runEvent(AdEvent event){
	   onPurchaseResult(event);
   }

   // Set by ForegroundWatcher when the last visible activity stops, cleared when one starts again.
   public boolean inBackground = false;
   public long backgroundSince = 0;

   // The activity in front, told by the screens that show ads from their onResume.
   public Activity currentActivity;
   public final void setCurrentActivity(Activity activity){
	   currentActivity=activity;
   }

   /** Banner of a screen: the flavour's showBannerAd. */
   public final void loadBanner(AppCallback callback, String id, LinearLayout container){
	   showBannerAd(callback, id, container);
   }

   /** Preloads the full-screen ads: the flavour's ad configuration. */
   public final void preLoadFadIntershAd(){
	   loadAdConfig();
   }

   /** The interstitial slot of a screen once it is set up: the flavour's showInterstitialAd. */
   public final void adDelay(Activity activity){
	   showInterstitialAd(activity);
   }

   /** Screens leaving the front hide the flavour's loading state. */
   public final void pauseAds(){
	   hideLoading();
   }

   /** Reward ads belong to the purchase gate: the flavour's purchase set-up. */
   public final void preLoadRewardAd(Activity activity){
	   setCurrentActivity(activity);
	   initPurchases();
   }

   /** refreshVipState, with any failure taken as "not VIP" (nothing unlocked). */
   public final void safeGetVipState(){
	   try {
		   refreshVipState();
	   } catch (Throwable t) {
		   t.printStackTrace();
	   }
   }

   // Channel flag fetched in the background by isTrialValid
   public static boolean channelVerified = false;

   public Surface surface;

   @Override
   public final void onCreate(){
	   instance=this;
	   // Resolves and creates the storage directories before the temp directory is cleared below.
	   getObdetiaDir();
	   Fresco.initialize(this);

		   ForegroundWatcher watcher = new ForegroundWatcher();
		   watcher.listener = new AppLifecycleListener(this);
		   registerActivityLifecycleCallbacks(watcher.lifecycleCallbacks);
	    	// Leftover files from an earlier run, such as export frames or asset copies, are
	    	// removed on each start.
	    	FileUtils.clearDirectory(getTempDir(),null,false);
	    	// With false, setup runs only if the agreement file already exists, and the file is
	    	// never created here.
	    	ensureAgreement(false);
	    	super.onCreate();




   }

   /**
    * Before the cut-off date, requires network access and a verified channel flag.
    * After the cut-off date, always true.
    */
   public final boolean isTrialValid(Context context){
       SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd_HHmmss");
       Date time=new Date(0);
       try {
		loadTrialConfig();
           time = sdf.parse("20230831_180000");
       } catch (ParseException e) {
           // ignore
       }
       // From the cut-off onward this always passes. If parsing fails, time stays at the epoch, so
       // it also always passes.
       if (!new Date().before(time)) {
           return true;
       }
       // Before the cut-off date: require network and verified channel
       if (!UpdateChecker.isNetworkAvailable(context)) {
           return false;
       }
       // The fetch runs on its own thread, so this check sees only a result stored before this
       // point. A call that starts the fetch normally returns false, and a later call picks up the
       // result.
       if (!channelVerified) {
           try {
               ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                       context.getPackageName(), PackageManager.GET_META_DATA);
               String channel = appInfo.metaData.getString("UMENG_CHANNEL");
               ChannelFlagFetcher fetcher = new ChannelFlagFetcher(channel);
               fetcher.start();
           } catch (PackageManager.NameNotFoundException e) {
               // ignore
           }
           if (!channelVerified) {
               return false;
           }
       }
	    return true;
	  }
  
  public static String getObdetiaDir(){
	// Paths are resolved once and cached, so later calls skip the directory creation.
	if (baseDir==null){
	 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
			baseDir=instance.getExternalFilesDir(null).getAbsolutePath();
		}else{
			baseDir=instance.getFilesDir().getAbsolutePath();
		}
		baseDir=baseDir+"/";
        obdetiaDir=baseDir+"obdetia/";
		// The parent needs mkdirs, but temp below uses mkdir and relies on this parent existing.
		new SAFFile(obdetiaDir).mkdirs();
		new SAFFile(VideoLibrary.getVideoDir()).mkdir();
		new SAFFile(VideoLibrary.getSourceDir()).mkdir();
		new SAFFile(VideoLibrary.getMiniImageDir()).mkdir();
		// baseDir is already set, so getTempDir's call back into getObdetiaDir returns at once
		// instead of recursing.
		new SAFFile(getTempDir()).mkdir();
		
	}
	return baseDir+"obdetia/";
  }
  
  public static String getCameraDir(){
	  String dir=null;
	  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
         dir=Environment.getExternalStorageDirectory().getAbsolutePath();
	    }else{
		   dir=Environment.getRootDirectory().getAbsolutePath();
        }
	  dir=dir+"/DCIM/Camera/";
	  return dir;
  }
  
  /**
   * The prefix has the form yyyyMMdd-HHmmss, followed directly by str.
   */
  public static String appendTimestamp(String str){
	  return  timestampFormat.format(new Date())+str;
  }
  
  
  public static String getTtfDir(){
	  return instance.getFilesDir()+"/ttf/";
  }
  
  public static String getTempDir(){
	 return getObdetiaDir()+"temp/";
  }

    public  static int getVideoDuration(String filePath) {
        MediaMetadataRetriever retr = new  MediaMetadataRetriever();
        retr.setDataSource(filePath);
        String duration= retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        int time= Integer.parseInt(duration);
        // release() declares IOException from API 29; the value is already read, so it is ignored.
        try { retr.release(); } catch (java.io.IOException e) { }
        return time;
    }

	/**
	 * If end is negative or beyond totalTime, the cut runs to the end and no -t is passed. A
	 * negative length is clamped to 0. The video bitrate passed is 5 * rate, e.g. rate 1000 gives
	 * -b:v 5000.
	 */
	public static void cutVideo(int totalTime, int start, int end, String source, String dst, boolean cutvideo, boolean copyMp3, int rate) {
		if (end > totalTime || end < 0) {
			end = totalTime;
		}
		String[] startTime = TimeFormat.splitTime(start);
		String startTimeStr = startTime[0] + ":" + startTime[1] + ":" + startTime[2] + "." + startTime[3];
		String durationTimeStr = "";
		if (end != totalTime) {
			int duration = (end - start);
			if (duration < 0) {
				duration = 0;
			}
			String[] durationTime = TimeFormat.splitTime(duration);
			durationTimeStr = " -t " + durationTime[0] + ":" + durationTime[1] + ":" + durationTime[2] + "." + durationTime[3];
		}
		String command;
		if (cutvideo) {
			if (copyMp3) {
				command = "ffmpeg -y -i " + source + " -ss " + startTimeStr + durationTimeStr + " -b:v " + 5 * rate + " -acodec copy " + dst;
			} else {
				command = "ffmpeg -y -i " + source + " -ss " + startTimeStr + durationTimeStr + " -vn -acodec copy " + dst;
			}
		} else {
			command = "ffmpeg -y -i " + source + " -ss " + startTimeStr + durationTimeStr + " -c copy " + dst;
		}
		runFfmpeg(command);
	}
	

	/**
	 * Copies the asset to a fixed temp file before unzipping, so calls must not overlap. If
	 * unzipping fails, the copy stays in the temp directory until onCreate clears it on the next
	 * start.
	 */
	public final void unzipAsset(String assetName, String targetPath) throws Exception{
		InputStream in = getAssets().open(assetName);
		File destinationFile = new File(getTempDir()+"example.zip");
		OutputStream out = new FileOutputStream(destinationFile);
		FileUtils.copyStream(in, out);
		ZipUtils.unzipFile(destinationFile,new File(targetPath));
		destinationFile.delete();
    }
	
	public static void runFfmpeg(String command){
		instance.executeFfmpegCommand(command);
	}

	public static Boolean cnFlag;
	public static boolean isChineseRegion(){
		// Read once and cached. The resource value is lowercased before comparing it with "cn".
		if (cnFlag==null){
			Resources res=instance.getResources();
			String s=res.getString(R.string.obdetia_area).toLowerCase();
			boolean isCn=s.equals("cn");
			cnFlag=isCn;
		}
		return cnFlag;
	}
  
  
  public static SAFFile getVtimeFile(){
	  return new SAFFile(instance.getFilesDir().getAbsolutePath()+"/vtime.opt");
  }
  
  public static SAFFile getItimeFile(){
	  return new SAFFile(instance.getFilesDir().getAbsolutePath()+"/itime.opt");
  }
  
  public static SAFFile getVtimeBannerFile(){
	  return new SAFFile(instance.getFilesDir().getAbsolutePath()+"/vtimebanner.opt");
  }

  /** The banner time stamp (milliseconds); no banner is shown within 60 s of it. */
  public static String getTimestampPath(){
	  return getVtimeBannerFile().getAbsolutePath();
  }

  /** The folder of the library's project files. */
  public static String getVideoDir(){
	  return VideoLibrary.getVideoDir();
  }

  /** The folder that exports are written to below Android Q (obdetia/export/). */
  public static String getExportDir(){
	  return getObdetiaDir()+"export/";
  }

  
  /**
   * Takes ownership of b. The previous banner is recycled, so callers must not keep using it.
   */
  public final void setBanner(Bitmap b){
	  if (banner!=null && !banner.isRecycled()){
		  banner.recycle();
	  }
	  banner=b;
  }
  

    public static LinkedHashMap pageCache;

    /**
     * Called once after the user has accepted the agreement.
     */
    public abstract void onAgreementAccepted();

   /**
    * Returns true when the agreement file exists or initApp creates it. setupDone keeps
    * onAgreementAccepted to one call per process.
    */
   public final boolean ensureAgreement(boolean initApp) {
    File e=new File(getFilesDir()+"/xieyi.opt");
    if (e.exists()) {
        if (!setupDone) {
            onAgreementAccepted();
            setupDone = true;
        }
        return true;
    }else{
       if (initApp){
            try {
            // The marker is written before unpacking, so unpacking is not retried on a later
            // start, even if it fails.
            new File(getFilesDir()+"/xieyi.opt").createNewFile();
            
            // Unpack the bundled example projects from assets.
            // Each block is separate so one failure doesn't block the others.
            try {
                unzipAsset("example-souce.zip", VideoLibrary.getSourceDir());
            } catch (Exception e2) {
                // Ignore
            }
            try {
                unzipAsset("example-cacheimage.zip", VideoLibrary.getMiniImageDir());
            } catch (Exception e2) {
                // Ignore
            }
            try {
                String videoZip = isChineseRegion() ? "example-cn.zip" : "example-en.zip";
                unzipAsset(videoZip, VideoLibrary.getVideoDir());
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            } catch (Exception ce) {
            ce.printStackTrace();
            }
            if (!setupDone) {
                onAgreementAccepted();
                setupDone = true;
            }
            return true;
          }else{
             return false;
          }
    }
}

    public abstract void refreshVipState();


    /**
     * The pending flag is consumed even when nothing is shown. The splash appears at most once per
     * 600000 ms, and the timer resets before the trial check, so a failed check also waits out the
     * interval.
     */
    public final void showSplashIfDue(Activity activity) {
        if (!pendingSplash) return;
        pendingSplash = false;
        long elapsed = System.currentTimeMillis() - lastSplashTime;
        if (elapsed <= 600000) return;
        lastSplashTime = System.currentTimeMillis();
        if (!isTrialValid(this)) return;
        showSplashAd();
        Intent splashIntent = new Intent(activity, SplashActivity.class);
        splashIntent.putExtra("openmain", false);
        activity.startActivity(splashIntent);
    }

    public abstract void showSplashAd();

}
