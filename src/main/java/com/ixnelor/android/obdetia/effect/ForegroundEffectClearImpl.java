/*
 * Template for effects that start with the foreground filled by an image or color and erase it
 * step by step on a 10 ms Timer. play works out a per-tick amount mStep from the pass length and
 * getTotalStep(). Each tick calls the subclass's stepDraw, adds mStep to mLastStep and redraws,
 * until wall-clock time runs out and onPlayEnd is called.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 此模板针对于会让前景层越来越小, 越来越多的透明,
 * 每步平均会增长一定量的, 并且增加的速度和每步的时间差保持一致的
 *
 */
public abstract class ForegroundEffectClearImpl extends ForegroundEffectBaseImpl{

    public float mLastStep = 0; // 会在变化的时候最先把这步填进去, 流水线
    public float mStep = 0; // 每步的增长量
    public long mStartTime;
    public Timer mTimer;

    @Override
    public Bitmap getDemo() {
        return getDemo(128, 128, 0.3f);
    }

    /**
     * 简单的init器也不吃亏
     */
    @Override
    public void initImageAndColor(){
        if (mForegroundImage != null && !mForegroundImage.isRecycled()) {
            // The image is scaled to cover the whole effect bitmap; without a usable image the
            // bitmap is filled with mForegroundColor, or getDefaultForeColor() when that is null.
            mCanvas.drawBitmap(mForegroundImage,new Rect(0,0,mForegroundImage.getWidth(),mForegroundImage.getHeight()), new Rect(0,0,mEffectBitmap.getWidth(),mEffectBitmap.getHeight()), null);
        }else{
            mCanvas.drawColor(mForegroundColor == null ? getDefaultForeColor() : mForegroundColor);
        }
    }

    public int getStepTime(){
        // 10毫秒一次绘制时间，画布刷新
        return 10;
    }

    /**
     * 每次的填充量, 一定要>0
     */
    public abstract int getTotalStep();

    /**
     * 最最最关键的就是此方法, 告知每步干什么
     */
    public abstract void stepDraw();

    @Override
    public Bitmap getDemo(int w, int h, float speed){
        // Speed 1000 makes the pass nearly instant; mView and the listener stay unset, so only
        // stepDraw runs here.
        init(1, w, h, 1000f,null,Color.BLACK,null);
        mLastStep = 0;
        // E.g. speed 0.3 with a total of 600 gives mStep 180, so the single stepDraw below runs
        // with mLastStep 0 and mStep 180.
        mStep = getTotalStep() * speed;
        stepDraw();
        return mEffectBitmap;
    }

    @Override
    public void onSuofang(){
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onSuofang();
    }

    /**
     * 此方法是每步动画变化的
     */
    @Override
    public void play(){
        super.play();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mLastStep = 0;
        mTimer = new Timer("playeffect");
        final Timer timer = mTimer;
        mStartTime = System.currentTimeMillis();
        // Integer division of pass time by tick time: 3000 ms at 10 ms gives 300 ticks, so a total
        // of 600 makes mStep 2.
        float allSteps = getSpeedTime() / getStepTime();
        mStep = getTotalStep() / allSteps;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locks with stop() so a tick never draws while the bitmap is being recycled; a
                // task from a replaced timer sees mTimer changed and cancels itself.
                synchronized (ForegroundEffectClearImpl.this) {
                if (mTimer != timer) {
                    cancel();
                    return;
                }
                long now = System.currentTimeMillis();
                long lpast = now - mStartTime;
                // Elapsed wall-clock time decides the end, so late or skipped ticks do not stretch
                // the pass.
                long mLeftTime = getSpeedTime() - lpast;

                if(mLeftTime <= 0){
                    cancel();
                    mTimer.cancel();
                    mTimer = null;
                    // mTimer is nulled first, so a replay started by onPlayEnd builds a fresh
                    // timer.
                    onPlayEnd();
                }else{
                    // stepDraw sees mLastStep before this tick's increment, so the first call gets
                    // 0.
                    stepDraw();
                    mLastStep += mStep;
                    mView.postInvalidate();
                }
                }
            }
        },0,getStepTime());
    }

    @Override
    public void stop(){
        // 终止了就丢掉吧
        synchronized (this) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.stop();
        }
    }
}
