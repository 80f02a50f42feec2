/*
 * A two-thumb range picker built on RelativeLayout. Dragging either ImageView thumb clamps it and
 * records its left edge in leftPos or rightPos. Those edges are turned into leftValue and
 * rightValue on a 0..maxValue scale, the frame between the thumbs is redrawn, and the
 * SeekBarListener is notified. The PointF fields are shared by reference with the touch listeners,
 * so each thumb's limit follows the other thumb live. updateBounds, run from onSizeChanged, sets
 * rangePos.x, the divisor of every value. setProgressLeft, setProgressRight and setMaxValue place
 * thumbs in code through applyThumbPositions.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnelor.android.obdetia.R;

public class DoubleSeekBar extends RelativeLayout {
    public ImageView leftThumb;
    public ImageView rightThumb;

    public int thumbWidth = 0;

    public int maxValue = 100;
    public int leftValue = 0;
    public int rightValue = 100;
    /**
     * Left edge of the left thumb in pixels; the same object is handed to the right thumb's
     * listener as its lower bound, so the right thumb's limit moves as this one changes.
     */
    public PointF leftPos = new PointF(0, 0);//相对于seekBar的左侧的偏移
    /**
     * Left edge of the right thumb; the starting 100 is replaced by updateBounds once the width is
     * known, and the object is the left thumb's live upper bound.
     */
    public PointF rightPos = new PointF(100, 0);//相对于seekBar的左侧的偏移
    /**
     * Only x is used: width minus both thumb widths. With width 400 and thumbWidth 50 it is 300,
     * so a left edge at 150 gives leftValue 150*100/300 = 50.
     */
    public PointF rangePos = new PointF();//滑动的范围(seekBar的宽度除开按钮的宽度)
    /**
     * Only x is used: width minus one thumb width, the right thumb's upper bound, which keeps the
     * whole right thumb inside the view.
     */
    public PointF maxPos = new PointF();//滑动的最大范围

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public SeekBarListener seekListener;

    public DoubleSeekBar(Context context) {
        super(context);
        initViews(context);
    }

    public DoubleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DoubleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Returns before any resource is read in the layout editor, so both thumbs stay null there;
     * updateBounds checks isInEditMode for that reason.
     */
    public final void initViews(Context context) {
        if (isInEditMode()) return;

        //按钮宽度
        thumbWidth=this.getResources().getDimensionPixelSize(R.dimen.leftrightbuttonwidth);

        // Setting a background, even a transparent one, lets this ViewGroup run onDraw, which
        // paints the selection frame.
        setBackgroundColor(Color.TRANSPARENT);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

        leftThumb = new ImageView(context);
        leftThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftThumb.setBackgroundResource(R.drawable.seekleft);
        addView(leftThumb, new LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        rightThumb = new ImageView(context);
        rightThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightThumb.setBackgroundResource(R.drawable.seekright);
        addView(rightThumb, new LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        //创建拖动监听 在拖动发生时会回调TouchListener
        leftThumb.setOnTouchListener(new ThumbTouchListener(leftThumb, new PointF(0, 0), rightPos, 0, thumbWidth, leftPos));
        // The left thumb may range from 0 up to rightPos.x minus a thumb width, the right thumb
        // from leftPos.x plus a thumb width up to maxPos.x; the offsets keep the two thumbs from
        // overlapping.
        rightThumb.setOnTouchListener(new ThumbTouchListener(rightThumb, leftPos, maxPos, thumbWidth, 0, rightPos));
    }

    /**
     * Each instance owns one thumb and writes that thumb's left edge into thumbPos; minBound and
     * maxBound are read again on every move, so they must be the very objects the other thumb
     * writes.
     */
    public final class ThumbTouchListener implements OnTouchListener {
        public float lastRawX = 0;
        public View thumb;
        public PointF maxBound;
        public PointF minBound;
        public float minOffset;
        public float maxOffset;
        public PointF thumbPos;
        public ThumbTouchListener(ImageView thumb, PointF minBound, PointF maxBound, int minOffset, int maxOffset, PointF thumbPos){
            this.thumb = thumb;
            this.maxBound =maxBound;//最大范围
            this.minBound =minBound;//最小范围
            this.minOffset=minOffset;//如果是右边按钮 按钮的左边有按钮宽度的长度是不能到达的
            this.maxOffset=maxOffset;//如果是左边按钮 按钮的右边有按钮宽度的长度是不能到达的
            this.thumbPos =thumbPos;
        }
        //当前触控点相对于屏幕左上角的坐标
//在屏幕上的位置是不变的，不随着视图移动而改变。例如，两个视图View1和View2，在通过event.getX()分别获取它们自己视图坐标系内的点击位置坐标时，View1点击了(100,200)的位置，View2点击了(100,200)的位置，
// 但是二者的真实位置不同，分别在屏幕上均在(100,200)的位置，不随着视图的移动而发生改变，可以利用getRawX和getRawY获取。
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Only down, up and move are handled; any other action falls through and is still
            // consumed.
            switch (event.getAction()) {
                //按下触发
                case MotionEvent.ACTION_DOWN: {
                    //滑动开始回调
                    if (seekListener != null) {
                        seekListener.onStartTrackingTouch();
                    }
                    //记录当前位置
                    lastRawX = event.getRawX();
                    break;
                }
                //提起触发
                case MotionEvent.ACTION_UP:
                    //滑动停止回调
                    if(seekListener!=null) {
                        seekListener.onStopTrackingTouch();
                    }
                    break;
                //移动触发
                case MotionEvent.ACTION_MOVE: {

                    //计算要移动的距离
                    float localX = event.getRawX() - lastRawX;//屏幕位置的变化(正值往右动了单位像素，负值往左动了单位像素)

                    //移动以后thumb的左侧位置
                    //相对于控件布局的位置
                    float centerLeft = ((LayoutParams) thumb.getLayoutParams()).leftMargin + thumb.getTranslationX() + localX;
                    //移动以后thumb相对于布局位置的平移量 有正负数
                    float leftX = thumb.getTranslationX() + localX;

                    //记录当前位置
                    lastRawX = event.getRawX();

                    //判断是否超出范围
                    //最大值是maxBound.x减去maxOffset  最小值是minBound.x加上minOffset 超过时强制拉回
                    if (centerLeft > maxBound.x - maxOffset) {//最大值
                        // Past the upper limit the translation is chosen so that margin plus
                        // translation equals the limit exactly.
                        leftX = maxBound.x - maxOffset - ((LayoutParams) thumb.getLayoutParams()).leftMargin;//移动后在布局中的位置也不应该超过最大值-最大值有偏移量
                        // lastRawX moves back by the overshoot, so later deltas count from where
                        // the finger would be had the thumb followed it. Example: limit 300,
                        // margin 0, translation 280, delta 40 gives centerLeft 320, translation
                        // 300 and lastRawX equal to raw minus 20; the finger must return more than
                        // 20 pixels before the thumb leaves the limit.
                        lastRawX = event.getRawX() - (centerLeft - maxBound.x + maxOffset);//只有centeLeft超过了就要修改lastRawX
                        centerLeft = maxBound.x - maxOffset;
                    } else if (centerLeft < minBound.x + minOffset) {//最小值
                        leftX = minBound.x + minOffset - ((LayoutParams) thumb.getLayoutParams()).leftMargin;
                        // Mirror of the upper case: lastRawX moves forward by the undershoot, so
                        // the thumb stays pinned at the lower limit until the finger comes back
                        // past it.
                        lastRawX = event.getRawX() + (minBound.x + minOffset - centerLeft);
                        centerLeft = minBound.x + minOffset;
                    }

                    // Translation is relative to the leftMargin set by applyThumbPositions, which
                    // is why leftX is the target edge minus that margin.
                    thumb.setTranslationX(leftX);//处理要往右边移动的距离

                    //更新位置和数值
                    thumbPos.x = centerLeft;
                    // Both values are recomputed whichever thumb moved. The right one subtracts a
                    // thumb width because its lowest edge is thumbWidth: with width 400 and
                    // thumbWidth 50, rightPos.x 350 gives (350-50)*100/300 = 100.
                    leftValue = (int) ((leftPos.x - 0) * maxValue / rangePos.x);
                    rightValue = (int) (((rightPos.x - thumbWidth)) * maxValue / rangePos.x);
                    invalidate();

                    //滑动中回调
                    if (seekListener != null) {

                        seekListener.onProgressChanged(leftValue, rightValue);
                    }

                    break;
                }
            }
            // Returning true consumes ACTION_DOWN, which is what lets the later move and up events
            // of the gesture reach this listener.
            return true;
        }
    }

    //按当前位置重新布局左右按钮
    public final void applyThumbPositions() {

        // Folds any drag translation into leftMargin: translation goes back to zero and the stored
        // edges become the margins, so the next drag starts from margin plus zero.
        leftThumb.setTranslationX(0);
        rightThumb.setTranslationX(0);

        //leftThumb距离左侧的位置
        LayoutParams layoutParams = (LayoutParams) leftThumb.getLayoutParams();
        layoutParams.leftMargin = (int) leftPos.x;
        leftThumb.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) rightThumb.getLayoutParams();
        layoutParams.leftMargin = (int) rightPos.x;
        rightThumb.setLayoutParams(layoutParams);
    }

    //绘制两个按钮之间的选框
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(5);
        // The frame spans from the centre of the left thumb to the centre of the right thumb over
        // the full height; thumbWidth / 2 is integer division, so an odd width rounds down.
        canvas.drawRect(leftPos.x + thumbWidth / 2, 0, rightPos.x + thumbWidth / 2, getHeight(), paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    /**
     * Runs on every size change, after initViews has set thumbWidth. It re-derives both limits and
     * sends the right thumb back to its far-right position, while leftPos.x keeps its value.
     */
    public final void updateBounds() {
        maxPos.x = getWidth() - thumbWidth;//右边最大是够不到宽度的
        rangePos.x = getWidth() - 2 * thumbWidth;//值域范围

        rightPos.x = getWidth() - thumbWidth;//右边按钮默认位置
        leftValue = (int) ((leftPos.x - 0) * maxValue / rangePos.x);
        rightValue = (int) (((rightPos.x - thumbWidth)) * maxValue / rangePos.x);
        // In the layout editor the thumbs were never created, so they are not positioned.
        if (!isInEditMode()) applyThumbPositions();
        invalidate();
    }

    public int getLeftValue() {
        return leftValue;
    }

    public float getLeftX() {
        return leftPos.x;
    }

    public float getRightX() {
        return rightPos.x;
    }

    /**
     * Register a callback to be invoked when the thumbs are dragged.
     *
     *
     */
    public void setOnSeekBarChangeListener(SeekBarListener l) {
        this.seekListener = l;
    }

    /**
     * 按进度设置左边按钮的位置，更新UI显示
     *
     */
    public void setProgressLeft(int progress) {

        // Maps progress onto the usable track: with rangePos.x 300 and maxValue 100, progress 50
        // gives a left edge at 150; results outside 0..rangePos.x are clamped.
        float newProgress = (rangePos.x * progress) / maxValue;
        if (newProgress < 0) {
            newProgress = 0;
        }
        if (newProgress > rangePos.x) {
            newProgress = rangePos.x;
        }
        // The new edge is kept only when it does not pass the right thumb's edge; otherwise
        // leftPos.x stays as it was, and leftValue is recomputed from that unchanged edge.
        if (newProgress <= rightPos.x)
            leftPos.x = newProgress;

        leftValue = (int) ((leftPos.x - 0) * maxValue / rangePos.x);
        applyThumbPositions();
    }

    /**
     * 按进度设置右边按钮的位置，更新UI显示
     *
     */
    public void setProgressRight(int progress) {
        // Adds a thumb width because the right thumb's edge for value 0 is thumbWidth: progress 50
        // with rangePos.x 300 and thumbWidth 50 gives 200, clamped to 0..350.
        float newProgress = (rangePos.x * progress) / maxValue + thumbWidth;
        if (newProgress < 0) newProgress = 0;
        if (newProgress > rangePos.x + thumbWidth) newProgress =rangePos.x+thumbWidth;
        // Applied only when the result is not left of the left thumb's edge.
        if (newProgress >= leftPos.x)
            rightPos.x = newProgress;

        rightValue = (int) (((rightPos.x - thumbWidth)) * maxValue / rangePos.x);
        applyThumbPositions();
    }


    /**
     * Hides the right thumb only when true; false leaves visibility as it is, and a hidden right
     * thumb still limits the left one through rightPos.
     */
    public void setSignleBar(boolean bol) {

        if (bol) {

            rightThumb.setVisibility(INVISIBLE);
        }
    }

    /**
     * Resets the scale, then puts the left thumb at progress 0 and the right one at the new
     * maximum, so the values end as 0 and max.
     */
    public void setMaxValue(int max) {
        maxValue = max;
        leftValue = 0;
        rightValue = maxValue;
        setProgressLeft(0);
        setProgressRight(rightValue);
    }


    /**
     * A callback that notifies clients when the SeekBar has been tracked.
     */
    public interface SeekBarListener {
        /**
         * Called on each move with both values, between onStartTrackingTouch on touch down and
         * onStopTrackingTouch on touch up.
         */
        void onProgressChanged(int leftProgress, int rightProgress);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }
}
