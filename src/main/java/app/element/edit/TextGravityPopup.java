/*
 * Drop-down menu for choosing text alignment from three entries: centre (0), left (1) and right
 * (2). Each entry's click listener dismisses the popup and passes its number to the subclass's
 * onItemSelected. defaultValue marks the current choice by turning that entry's text red, and any
 * other value marks none. toggle opens the menu under an anchor, or closes it when it is already
 * shown.
 */
package app.element.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;

// 文字对齐方式菜单
public abstract class TextGravityPopup extends PopupWindow {
    public TextGravityPopup(ActivitySelectColorImage activity, int defaultValue) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.menu_text_grativy, null);

        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(popupView);
        // The width is fixed at 100 dp converted to pixels, and the height wraps the content.
        this.setWidth(DisplayUtils.dpToPx(activity, 100f));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 刷新状态（必须刷新否则无效）
        this.update();

        // A fully transparent background drawable, so only the menu layout itself is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.AnimationPreview);

        {
            // Each entry gets a listener that holds this popup, so it can dismiss it and report
            // its own number.
            View bt = popupView.findViewById(R.id.centerview);
            bt.setOnClickListener(new CenterClickListener(this));

            bt.setOnTouchListener(new TouchFadeListener(bt));
        }

        {
            View bt = popupView.findViewById(R.id.leftview);
            bt.setOnClickListener(new LeftClickListener(this));
            bt.setOnTouchListener(new TouchFadeListener(bt));
        }

        {
            View bt = popupView.findViewById(R.id.rightview);
            bt.setOnClickListener(new RightClickListener(this));
            bt.setOnTouchListener(new TouchFadeListener(bt));
        }


        // Only the current alignment's text is turned red; the other entries keep their layout
        // colour.
        if (defaultValue == 0) {
            ((TextView) popupView.findViewById(R.id.centertext)).setTextColor(Color.RED);

        } else if (defaultValue == 1) {
            ((TextView) popupView.findViewById(R.id.lefttext)).setTextColor(Color.RED);
        } else if (defaultValue == 2) {
            ((TextView) popupView.findViewById(R.id.righttext)).setTextColor(Color.RED);
        }
    }

    public abstract void onItemSelected(int i);


    public final void toggle(ImageView anchor) {

        if (!this.isShowing()) {
            int[] outLocation = new int[2];
            anchor.getLocationOnScreen(outLocation);
            int bottomY = outLocation[1];
            // The top is placed at the anchor's bottom edge and the left at the anchor's screen x.
            // For example, an anchor at (20, 60) with height 40 opens the menu at (20, 100).
            int y = bottomY + anchor.getHeight();
            // Popupwindow浮动在点击图标的下方

            showAtLocation(anchor, Gravity.TOP | Gravity.START, outLocation[0], y);

        } else {
            this.dismiss();
        }

    }
}
