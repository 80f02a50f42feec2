/*
 * Contract for a foreground effect: init binds it to a view, play, stop and onSuofang drive it,
 * getCacheBimap hands out the frame to draw, and getDemo renders a preview.
 */
package com.ixnelor.android.obdetia.effect;

import android.graphics.Bitmap;
import android.view.View;

public interface IForegroundEffect {
    // 获取名字
    String getName();
    // 初始化
    void init(View view,int num,float aspeed,Bitmap bitmap,Integer foreColor,ForegroundEffectListener effectListener);
    Bitmap getCacheBimap();
    boolean isPlaying();
    int getTime();
    int getDefaultForeColor();
    Bitmap getDemo();
    Bitmap getDemo(int w,int h,float speed);
    void play();
    void onSuofang();
    void stop();
}
