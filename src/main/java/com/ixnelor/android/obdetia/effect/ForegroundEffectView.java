/*
 * Overlay view that paints the current effect's cached bitmap over whatever lies beneath it.
 * playEffect builds an effect from the registry by name, binds it to this view and starts it. The
 * effect draws offscreen and posts invalidations, and onDraw copies its bitmap. With no effect
 * set, the view shows a border or a grid instead, picked by mBorderState.
 */
package com.ixnelor.android.obdetia.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import app.dialog.CropHandleTouchListener;

/**
 * 播放前景层effect的View
 *
 */
@SuppressLint("AppCompatCustomView")
public class ForegroundEffectView extends View {

    private Paint mPaint;
    private IForegroundEffect mEffect;

    private int mBorderState = 0; // 0 不显示框， 1 显示边框，2、3 显示参考线
    public int getBorderState(){
        return mBorderState;
    }
    public void setBorderState(int state){
        mBorderState = state;
        // Only state 0 hides the view, so states 2 and 3 also make it visible; playEffect changes
        // visibility too.
        if(mBorderState == 0){
            this.setVisibility(INVISIBLE);
        }else{
            this.setVisibility(VISIBLE);
        }
        invalidate();
    }

    public ForegroundEffectView(Context context) {
        super(context);
        initPaint();
    }

    public ForegroundEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ForegroundEffectView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);//描边

        mPaint.setStrokeWidth(5);//边框线的尺寸
        // Dashed white stroke is the default handed to drawGrid.
        PathEffect effects = new DashPathEffect(new float[] { 10, 10 }, 0);
        mPaint.setPathEffect(effects);//边框线的风格

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
    }


    public void stopEffect(){
        if (mEffect != null) {
            mEffect.stop();
        }
    }

    public void playEffect(int num,float speed,Bitmap image, Integer foreColor, String effectFileName, ForegroundEffectListener effectListener){
        this.bringToFront();
        // A no-op listener lets the effect call onComplete without null checks.
        if (effectListener == null) {
            effectListener = new ForegroundEffectListener() {
                @Override
                public void onComplete() {

                }
            };
        }
        // Nothing to play: the view hides and the listener fires at once on the calling thread.
        if (effectFileName == null || effectFileName.trim().isEmpty() || speed == 0) {
            this.setVisibility(INVISIBLE);
            effectListener.onComplete();
        }else{
            this.setVisibility(VISIBLE);
            if (mEffect != null) {
                // Stopping the old effect fires its own listener before the new one starts.
                mEffect.stop();
                mEffect = null;
            }
            // Returns null for a name not in the registry; then nothing plays and the border
            // branch of onDraw applies.
            mEffect = ForegroundEffectBaseImpl.getClassInstance(getClass(), effectFileName);
            if (mEffect != null) {
                mEffect.init(this,num, speed,image,foreColor, effectListener);
                mEffect.play();
            }
        }
    }

    // 放大时效果
    public void suofang(){
        // Only a playing effect is restarted.
        if(mEffect != null && mEffect.isPlaying()){
            mEffect.onSuofang();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mEffect stays set after an effect completes or stops, so the border and grid only appear
        // before any effect is created or after a name resolves to no class.
        if(mEffect != null){
            Bitmap cacheBimap = mEffect.getCacheBimap();
            if (cacheBimap != null && !cacheBimap.isRecycled()) {
                canvas.drawBitmap(cacheBimap,0,0,new Paint(Paint.ANTI_ALIAS_FLAG));
            }
        }else{
            if(mBorderState == 1) {
                int width = getWidth();
                int height = getHeight();
                // These settings persist on mPaint, so a later grid draw gets the red 2 px stroke
                // and replaced dash setting instead of the initPaint style.
                mPaint.setStrokeWidth(2);
                mPaint.setColor(Color.RED);
                PathEffect effects = new DashPathEffect(new float[]{0, 0}, 0);
                mPaint.setPathEffect(effects);
                // A 2 px stroke is centred on the rect, so insetting by 1 keeps the whole line
                // inside 0..width and 0..height.
                canvas.drawRect(1, 1, width - 1, height - 1, mPaint);
            }else if(mBorderState == 2 || mBorderState == 3){
                CropHandleTouchListener.drawGrid(canvas,this,mPaint,mBorderState == 3);
            }
        }
    }
}
