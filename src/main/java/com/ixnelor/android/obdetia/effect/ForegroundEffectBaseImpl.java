/*
 * Base for foreground effects drawn into an offscreen bitmap that a view paints over its content,
 * plus a static registry of effect classes loaded from dex files. Effect zips are downloaded and
 * unpacked under the app's files dir. Every .dex found there goes on one DexClassLoader, and
 * classes named ForegroundEffect0001 upward are probed into the registry. A view calls init, then
 * play; subclasses draw frames into mCanvas and call onPlayEnd after each pass. onPlayEnd replays
 * until mNum runs out, then calls complete, which clears the bitmap and notifies the listener.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import app.core.MainApplication;

import dalvik.system.DexClassLoader;

import app.dialog.FileUtils;
import app.dialog.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.video.ui.VideoProject;

import app.actiontree.StringElement;
import app.actiontree.ElementNode;

/**
 * 会创建一个前景层的effect
 *
 */
public abstract class ForegroundEffectBaseImpl implements IForegroundEffect{

    public ForegroundEffectListener mEffectListener;
    /**
     * Set by stop() and cleared by play(); onPlayEnd finishes instead of replaying when it is set.
     */
    public boolean mNeedStop = false;
    public Bitmap mForegroundImage;
    public Integer mForegroundColor;

    public View mView;
    public Paint mPaint;
    public Canvas mCanvas;
    public Bitmap mEffectBitmap;

    public float mSpeed = 1.0f;
    public boolean mIsPlaying = false;

    public int mHeight;
    public int mWidth;
    /**
     * Passes still to play; onPlayEnd decrements it and replays while it stays above zero.
     */
    public int mNum = 1;

    /**
     * Registry from simple class name to loaded class, shared by all effects; needLoadNetEffect
     * and tryLoadEffect only scan when it is empty.
     */
    private static Map<String, Class> sEffectClassNames = new TreeMap<>();

    public abstract void initImageAndColor();

    public static String getLoadDexSrcDir(){
        return MainApplication.instance.getFilesDir() + "/dexsrc/";
    }

    public static String getLoadDexDestDir() {
        return MainApplication.instance.getFilesDir() + "/dexdest/";
    }

    public static boolean checkEffect(String name){
        return sEffectClassNames.containsKey(name);
    }
    /**
     * Looks the effect up by name in the registry and builds it through its no-arg constructor;
     * returns null for unknown names or when construction or the cast fails.
     */
    public static IForegroundEffect getClassInstance(Class clazz,String name){
        Class cls = sEffectClassNames.get(name);
        if (cls == null) {
            return null;
        }
        try {
            Object object = cls.newInstance();
            return (IForegroundEffect) object;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private static void loadClasses(){
        new File(getLoadDexDestDir()).mkdirs();
        // One loader spans every .dex under the source dir; with no dex files the path list is
        // empty.
        DexClassLoader dexClassLoader = new DexClassLoader(getSrcDexListString(), getLoadDexDestDir(), null, ForegroundEffectBaseImpl.class.getClassLoader());
        int notfoundnumber = 0;
        // Probes names ForegroundEffect0001 to ForegroundEffect9999, zero-padded to four digits,
        // e.g. 7 becomes 0007 and 42 becomes 0042.
        for(int i = 1; i <10000; i ++){
            try {
                String cn = String.valueOf(i);
                if (i < 10) {
                    cn = "000" + cn;
                }else if (i < 100) {
                    cn = "00" + cn;
                }else if (i < 1000) {
                    cn = "0" + cn;
                }
                cn = "ForegroundEffect" + cn;
                if (sEffectClassNames.containsKey(cn)) {// 如果加载过,则不用重复加载
                     continue;
                }
                Class clazz = dexClassLoader.loadClass("com.ixnelor.android.obdetia.effect." + cn);
                if (clazz != null) {
                    sEffectClassNames.put(cn, clazz);
                }else{
                    notfoundnumber ++ ;
                }
            }catch (Exception e){
                // loadClass throws when a class is absent, so misses are counted here.
                notfoundnumber++;
            }
            // Misses are counted in total, not in a row, so the scan ends at the eleventh missing
            // name; names already registered are skipped without counting.
            if (notfoundnumber > 10) {
                break;
            }
        }
    }
    public static final String HTTP_BASE_DEX_LINK = "https://dex.example/lpdh/source/dex/";
    /**
     * Downloads each named zip, unpacks it into its own folder under the source dir and rescans
     * once all names are done; a failed name is printed and skipped, and the rest still load.
     */
    public static void loadNetEffect(String... names){
        File src = new File(getLoadDexSrcDir());
        if (!src.exists()) {
            src.mkdirs();
        }
        File dest = new File(getLoadDexDestDir());
        if (!dest.exists()) {
            dest.mkdirs();
        }

        for (String name : names) {
            try {
                byte[] bytes = FileUtils.downloadBytes(HTTP_BASE_DEX_LINK + name + ".zip");
                // The same temp file is reused for each name, so names are handled one at a time
                // and the file is deleted after unzipping.
                File file = new File(MainApplication.getTempDir() + "/dex.zip");
                FileUtils.copyStream(new ByteArrayInputStream(bytes), new FileOutputStream(file));
                File novelsDir = new File(getLoadDexSrcDir() + name);
                novelsDir.mkdir();
                ZipUtils.unzipFile(file,novelsDir);
                file.delete();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadClasses();
    }

    /**
     * Fills the registry on first use, then reports whether the project uses any label not in it.
     */
    public static boolean needLoadNetEffect(VideoProject project){
        if (sEffectClassNames.isEmpty()) {
            loadClasses();
        }
        Set<String> allEffects = getAllEffects(project.actionManager);
        return !allEffects.isEmpty();
    }

    public static void tryLoadEffect(VideoProject project, OnLoadDexListener aListener){
        if (sEffectClassNames.isEmpty()) {
            loadClasses();
        }
        final Set<String> effects = getAllEffects(project.actionManager);
        // With nothing missing the listener runs at once on the caller's thread; otherwise it runs
        // on the download thread after loadNetEffect, even if some downloads failed.
        if (effects.isEmpty()) {
            aListener.onComplete();
        }else{
            new Thread(){
                @Override
                public void run() {
                    loadNetEffect(effects.toArray(new String[0]));
                    aListener.onComplete();
                }
            }.start();
        }
    }

    /**
     * 获取某个Node所有尚未加载的Effect, 如果遇到reference,
     * 就把对应structure里的也查询一遍
     */
    private static Set<String> getAllEffects(ElementNode index){
        // Collects every non-blank label among the descendants that is not yet registered; for a
        // StringElement it resolves the referenced project by resourceKey, finds the action with
        // id label2 in that project's parent project and adds what that subtree needs too.
        HashSet<String> results = new HashSet<>();
        for (ElementNode action : index.getDescendants()) {
            if (action.label != null && action.label.trim().length() != 0) {
                String actionName = action.label;
                if(!sEffectClassNames.containsKey(actionName)){
                    results . add(actionName);
                }
            }
            if(action instanceof StringElement){
                StringElement referenceNode = (StringElement) action;
                VideoProject project = (VideoProject) referenceNode.context.findElement(referenceNode.resourceKey);
                ElementNode structure = project.getParentProject().findActionById(referenceNode.label2);
                Set<String> allEffects = getAllEffects(structure);
                for (String actionName : allEffects) {
                    results.add(actionName);
                }
            }
        }
        return results;
    }

    /**
     * Joins with ':' the absolute paths of .dex files one level inside each subfolder of the
     * source dir, the list form DexClassLoader takes; e.g. a.dex and b.dex give
     * "/…/a.dex:/…/b.dex". The extension check ignores case, and the result is empty when there
     * are none.
     */
    public static String getSrcDexListString(){
        File dir = new File(getLoadDexSrcDir());
        File[] dirs = dir.listFiles();
        String path = "";
        if (dirs != null) {
            for (File file : dirs) {
                File[] dexs = file.listFiles();
                if(dexs != null){
                    for (File dex : dexs) {
                        if (dex.getName().toLowerCase().endsWith(".dex")) {
                            path += ":" + dex.getAbsolutePath();
                        }
                    }
                }
            }
        }
        // Drops the leading ':' that the first append adds.
        if(!path.isEmpty()){
            path = path.substring(1);
        }
        return path;
    }

    /**
     * Resolves a file inside the source folder named after this class's simple name, which is
     * where loadNetEffect unpacks a zip whose name equals that class name.
     */
    public String getSourceFilePath(String filename){
        return getLoadDexSrcDir() + getClass().getSimpleName() + "/" + filename;
    }

    @Override
    public void init(View view,int num,float speed,Bitmap bitmap,Integer foreColor,ForegroundEffectListener effectListener){
        mView = view;
        // Size comes from the view's current layout; a view not yet measured gives 0 and no bitmap
        // is created.
        init(num,view.getWidth(),mView.getHeight(),speed,bitmap,foreColor, effectListener);
        mView.invalidate();
    }

    public int getWidth(){
        return mWidth;
    }

    public int getHeight(){
        return mHeight;
    }

    @Override
    public Bitmap getCacheBimap(){
        return mEffectBitmap;
    }

    public void init(int num,int w,int h,float speed,Bitmap bitmap,Integer foreColor,ForegroundEffectListener effectListener){
        mNum = num;
        mWidth = w;
        mHeight = h;
        mEffectListener = effectListener;
        mForegroundColor = foreColor;
        mForegroundImage = bitmap;
        mSpeed = speed;

        // This paint uses CLEAR mode, so complete() drawing a rect with it erases the bitmap to
        // transparent.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAlpha(0);
        mPaint.setStrokeWidth(2f);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas = new Canvas();
        // With a zero or negative size, mEffectBitmap keeps its previous value, mCanvas has no
        // bitmap and initImageAndColor is not called.
        if (mWidth > 0 && mHeight > 0) {
            Bitmap newBitmap = Bitmap.createBitmap(mWidth, mHeight, MainApplication.bitmapConfig);
            // The new bitmap is attached before the old one is recycled, and onDraw skips recycled
            // bitmaps.
            Bitmap oldBitmap = mEffectBitmap;
            mEffectBitmap = newBitmap;
            mCanvas.setBitmap(mEffectBitmap);
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            initImageAndColor();
        }
    }

    public int getSpeedTime(){
        // Pass length in ms: getTime() divided by speed, truncated; with the default 3000 ms,
        // speed 2 gives 1500 and the demo speed 1000 gives 3.
        return (int) (getTime() / mSpeed) ;
    }

    @Override
    public int getDefaultForeColor(){
        return Color.WHITE;
    }
    // default time is 3s
    @Override
    public int getTime() {
        return 3 * 1000;
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }


    @Override
    public void play() {
        // Zero only when getTime() / mSpeed is below 1, e.g. speed above 3000 at the default time,
        // and the effect then ends at once. Otherwise base play only sets flags and subclasses
        // drive the frames.
        if (getSpeedTime() == 0) {
            complete();
        } else {
            mNeedStop = false;
            mIsPlaying = true;
        }
    }

    /**
     * Runs on whichever thread ends the pass, hence postInvalidate; it uses mView's size, so
     * init(View, ...) must have set mView. The listener is called before mIsPlaying turns false.
     */
    public void complete() {
        mCanvas.drawRect(0,0,mView.getWidth(),mView.getHeight(),this.mPaint);
        mView.postInvalidate();
        mEffectListener.onComplete();
        mIsPlaying = false;
    }

    @Override
    public void stop() {
        // 终止了就丢掉吧
        mNeedStop = true;
        mIsPlaying = false;
        // stop still fires the listener's onComplete, then frees the bitmap so onDraw draws
        // nothing.
        complete();
        if (mEffectBitmap != null && !mEffectBitmap.isRecycled()) {
            mEffectBitmap.recycle();
            mEffectBitmap = null;
        }
    }

    @Override
    public void onSuofang(){
        // Restarts from the first frame at the view's current size, keeping the remaining pass
        // count; the stop first fires onComplete.
        stop();
        init(mView,mNum,mSpeed,mForegroundImage,mForegroundColor,mEffectListener);
        play();
    }


    public void onPlayEnd() {
        // 这个就是一次播放完毕的时候
        mNum = mNum - 1;
        // E.g. num 3 plays three passes: after the first mNum is 2 and it re-inits and replays,
        // after the second it is 1, after the third 0 and it completes. Re-init rebuilds the
        // bitmap so every pass starts fresh.
        if(mNum <= 0 || mNeedStop){
            complete();
        }else{
            init(mView,mNum, mSpeed,mForegroundImage,mForegroundColor,mEffectListener);
            play();
        }
    }

}
