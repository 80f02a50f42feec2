/*
 * Two-button popup for a video element: one button opens the media picker and the other the colour
 * picker. Both listeners cast the popup to ColorImageSource, so that is the subclass to
 * instantiate. The constructor only builds and wires the views, and showing the popup is left to
 * the caller.
 */
package app.video.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddVideoEle;

public abstract class ColorSelectMenuPopup extends PopupWindow {
    public ColorSelectMenuPopup(final ActivityAddVideoEle addVideoEle) {
        final View inflate = ((LayoutInflater) addVideoEle.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_select_color_video, (ViewGroup) null);
        addVideoEle.getWindowManager().getDefaultDisplay().getHeight();
        addVideoEle.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(inflate);
        // The width is 120 dp converted to pixels, and the height wraps the two buttons.
        this.setWidth((int)DisplayUtils.dpToPx(addVideoEle, 120.0f));
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let a tap elsewhere close it, and ColorDrawable(0) is a
        // fully transparent background.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable((Drawable)new ColorDrawable(0));
        this.setAnimationStyle(R.style.AnimationPreview);
        final TextView textView = (TextView)inflate.findViewById(R.id.selectimagebutton);
        // Passing this lets each listener dismiss the popup and read its ColorImageSource fields
        // when clicked.
        textView.setOnClickListener((View.OnClickListener)new SelectMediaClickListener(this));
        textView.setOnTouchListener((View.OnTouchListener)new TouchFadeListener(textView));
        final TextView textView2 = (TextView)inflate.findViewById(R.id.selectcolorbutton);
        textView2.setOnClickListener((View.OnClickListener)new ColorPickClickListener(this));
        textView2.setOnTouchListener((View.OnTouchListener)new TouchFadeListener(textView2));
    }
}
