/*
 * Shows a text element as one wrap-content TextView centered in the layout. resize calls the base
 * class, and when that reports a change it multiplies the element's stored textSize by scaleX,
 * clamps it and saves it. The style is reapplied on every call through
 * ActivityAddText.applyTextStyle.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.element.edit.TextElement;

public class TextElementView extends EffectRelativeLayout {
    public TextView textView;

    public TextElementView(Context context) {
        super(context);
        initTextView(context);
    }

    @Override
    public final boolean resize(int eleWidth, int eleHeight, boolean isVideoScale, float scaleX, boolean keepRatio) {
        final boolean result = super.resize(eleWidth, eleHeight, isVideoScale, scaleX, keepRatio);

        // For example, 20 with scaleX 1.5 becomes 30 before clamping. The value is written back,
        // so later resizes scale from the new size. When result is false, the stored size is
        // applied unchanged.
        float textSize = ((TextElement) element).textSize;
        if (result) {
            textSize = TextElement.clampSize(textSize * scaleX);
            ((TextElement) element).textSize = textSize;
            if (isVideoScale) {
                ((TextElement) element).textSize = textSize;
            }
        }
        ActivityAddText.applyTextStyle(textView, ((TextElement) element), ((TextElement) element).text2, textSize, true);

        return result;
    }

    // Init UI.-----
    public final void initTextView(Context context) {
        // textView
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER); // 设置居中
        // Wrap-content plus CENTER_IN_PARENT keeps the text centered whatever its length.
        LayoutParams rlp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textView, 0, rlp);
    }

    public TextElementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTextView(context);
    }

    public TextElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextView(context);
    }

    public void setText(String s) {
        textView.setText(s);
    }

    /**
     * TextView.setTextSize(float) takes the value in scaled pixels (sp).
     */
    public void setTextSize(float textSize) {
        textView.setTextSize(textSize);
    }
}
