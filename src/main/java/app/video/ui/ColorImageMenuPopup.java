/*
 * Popup menu with three choices for a colour-or-image field: local media, a network image, or a
 * colour. The class is abstract, but every button handler casts the popup to
 * ActivitySelectColorImage.ColorImageMenu. An instance of any other subclass would therefore throw
 * ClassCastException on the first click. Each handler dismisses the popup and then passes that
 * subclass's mediaType, netType and netUrl, or colorValue to its outer activity.
 */
package app.video.ui;

import android.app.Activity;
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
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;

public abstract class ColorImageMenuPopup extends PopupWindow {
    public ColorImageMenuPopup(final Activity activity) {
        final View inflate = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_select_color_image, (ViewGroup) null);
        activity.getWindowManager().getDefaultDisplay().getHeight();
        activity.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(inflate);
        // The width is a fixed 120 dp converted to pixels for the device density, and the height
        // follows the content.
        this.setWidth((int)DisplayUtils.dpToPx(activity, 120.0f));
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside close the popup. The
        // ColorDrawable(0) set below gives the window a background that draws nothing.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable((Drawable)new ColorDrawable(0));
        this.setAnimationStyle(R.style.AnimationPreview);
        final TextView textView = (TextView)inflate.findViewById(R.id.selectimagebutton);
        textView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                // Dismissing before delegating means the menu is already closed when the outer
                // activity opens its picker.
                dismiss();
                ActivitySelectColorImage.ColorImageMenu menu = (ActivitySelectColorImage.ColorImageMenu) ColorImageMenuPopup.this;
                // The subclass fields are read at click time, not at construction, so values
                // assigned after the popup is built are the ones used.
                menu.outer.pickMediaOfType(menu.mediaType);
            }
        });
        textView.setOnTouchListener((View.OnTouchListener)new TouchFadeListener(textView));
        final TextView textView2 = (TextView)inflate.findViewById(R.id.selectnetimagebutton);
        textView2.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                dismiss();
                ActivitySelectColorImage.ColorImageMenu menu = (ActivitySelectColorImage.ColorImageMenu) ColorImageMenuPopup.this;
                menu.outer.selectNetImage(menu.netType, menu.netUrl);
            }
        });
        textView2.setOnTouchListener((View.OnTouchListener)new TouchFadeListener(textView2));
        final TextView textView3 = (TextView)inflate.findViewById(R.id.selectcolorbutton);
        textView3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                dismiss();
                ActivitySelectColorImage.ColorImageMenu menu = (ActivitySelectColorImage.ColorImageMenu) ColorImageMenuPopup.this;
                menu.outer.pickColor(menu.colorValue);
            }
        });
        textView3.setOnTouchListener((View.OnTouchListener)new TouchFadeListener(textView3));
    }
}
