package com.ixnelor.android.editor.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import app.dialog.CropHandleTouchListener;

/**
 * Overlay above the paint view, inside a RelativeLayout. Mode 0 shows only its background (the
 * brush preview), mode 1 is the picker and fill cursor, drawn as a cross with the colour under its
 * centre, and mode 2 is the box that moves and sizes a shape or selection, drawn with its handles.
 * The position on the canvas is the left/top margin plus the translation; the size is kept as
 * floats so that repeated pinch scaling does not lose fractions.
 */
public class ViewHuabi extends View {

    public interface ScaleListener {
        void onScale(float scale);
    }

    public int mode = 0;
    /**
     * Colour under the cursor centre, drawn in mode 1.
     */
    public int pixelColor = Color.BLACK;
    public float floatWidth, floatHeight;
    public ScaleListener scaleListener;
    public ScaleGestureDetector scaleDetector;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewHuabi(Context context) {
        super(context);
    }

    public ViewHuabi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewHuabi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The mode the touch listener works in: only mode 2 has handles.
     */
    public int getState() {
        return mode;
    }

    public float getRealX() {
        return ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin + getTranslationX();
    }

    public float getRealY() {
        return ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin + getTranslationY();
    }

    public float getFloatWidth() {
        return floatWidth;
    }

    public float getFloatHeight() {
        return floatHeight;
    }

    public void setSize(float width, float height) {
        floatWidth = width;
        floatHeight = height;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        setLayoutParams(layoutParams);
    }

    /**
     * Sizes the box to width×height and turns it about its middle.
     */
    public void setCenter(int width, int height) {
        setSize(width, height);
        setPivotX(width / 2f);
        setPivotY(height / 2f);
    }

    /**
     * Pinch scaling reaches the listener only while enabled. Enabling it makes this the shape box
     * (mode 2).
     */
    public void enableScale(boolean enable, ScaleListener listener) {
        scaleListener = enable ? listener : null;
        if (enable) {
            mode = 2;
            if (scaleDetector == null) {
                scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (scaleListener != null) {
                            scaleListener.onScale(detector.getScaleFactor());
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Reached for the touches the drag listener leaves, that is those with two pointers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleListener != null && scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == 2) {
            paint.setStyle(Paint.Style.STROKE);
            CropHandleTouchListener.drawGrid(canvas, this, paint, true);
        } else if (mode == 1) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy);
            paint.setPathEffect(null);
            // A ring in the picked colour, with a black and white cross so it shows on any colour.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 4f);
            paint.setColor(pixelColor);
            canvas.drawCircle(cx, cy, r * 0.6f, paint);
            paint.setStrokeWidth(3);
            paint.setColor(Color.BLACK);
            canvas.drawLine(cx - r, cy, cx + r, cy, paint);
            canvas.drawLine(cx, cy - r, cx, cy + r, paint);
            paint.setStrokeWidth(1);
            paint.setColor(Color.WHITE);
            canvas.drawLine(cx - r, cy + 2, cx + r, cy + 2, paint);
            canvas.drawLine(cx + 2, cy - r, cx + 2, cy + r, paint);
        }
    }
}
