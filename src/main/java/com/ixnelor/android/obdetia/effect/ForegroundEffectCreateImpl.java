/*
 * Template for effects that start from an undrawn bitmap and paint the foreground in themselves;
 * initImageAndColor does nothing and the overrides add nothing to the base.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 不预先填充前景层的effect模板
 */
public abstract class ForegroundEffectCreateImpl extends ForegroundEffectBaseImpl{

    @Override
    public void initImageAndColor() {

    }

    /**
     * 简单的init器也不吃亏
     */
    @Override
    public void init(int num,int w,int h,float speed,Bitmap bitmap,Integer foreColor,ForegroundEffectListener effectListener){
        super.init(num,w,h,speed,bitmap,foreColor,effectListener);
    }

    @Override
    public Bitmap getDemo() {
        // The demo is just a fresh, undrawn 200x200 bitmap.
        init(1,200,200,1000f,null,Color.BLACK,null);
        return mEffectBitmap;
    }

    @Override
    public void play(){
        super.play();
    }
}
