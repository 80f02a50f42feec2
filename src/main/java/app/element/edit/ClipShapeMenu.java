/*
 * Popup menu that offers five clip-shape choices and forwards each pick to an abstract callback
 * that a subclass implements. The constructor inflates menu_clip_select, sizes the popup to 150 dp
 * wide with wrapped height, and makes it focusable and closable by outside touches. It also wires
 * each option view to a click listener and a TouchFadeListener. Each listener dismisses the popup
 * before calling its callback. showAt works as a toggle, opening the popup under an anchor view or
 * closing it when it is already showing.
 */
package app.element.edit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;

public abstract class ClipShapeMenu extends PopupWindow {

    public ClipShapeMenu(ActivitySelectColorImage activity){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.menu_clip_select,null);

        activity.getWindowManager().getDefaultDisplay().getHeight();
        activity.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(view);
        setWidth(DisplayUtils.dpToPx(activity,150f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();

        // The background is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        setAnimationStyle(R.style.AnimationPreview);

        // Each option's click listener is paired with a TouchFadeListener on the same view; the
        // listener classes decide which callback runs.
        TextView tv = (TextView) view.findViewById(R.id.changfangxingclipview);
        tv.setOnClickListener(new RectClipListener(this));
        tv.setOnTouchListener(new TouchFadeListener(tv));

        tv = (TextView) view.findViewById(R.id.yuanxingclipview);
        tv.setOnClickListener(new CircleClipListener(this));
        tv.setOnTouchListener(new TouchFadeListener(tv));

        tv = (TextView) view.findViewById(R.id.tuoyuanclipview);
        tv.setOnClickListener(new RoundClipListener(this));
        tv.setOnTouchListener(new TouchFadeListener(tv));

        tv = (TextView) view.findViewById(R.id.lingxingclipview);
        tv.setOnClickListener(new StarClipListener(this));
        tv.setOnTouchListener(new TouchFadeListener(tv));

        tv = (TextView) view.findViewById(R.id.zidingyiclipview);
        tv.setOnClickListener(new CustomClipListener(this));
        tv.setOnTouchListener(new TouchFadeListener(tv));
    }

    /**
     * 显示菜单
     */
    public final void showAt(View view){
        if(!isShowing()){
            // getLocationOnScreen gives the anchor's top-left corner in screen pixels, and adding
            // the anchor's height places the popup just below it, left-aligned. For example, an
            // anchor at (40, 300) with height 60 opens the popup at (40, 360).
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1]+view.getHeight();
            this.showAtLocation(view, Gravity.TOP|Gravity.START, x,y);
        }else{
            dismiss();
        }
    }

    /**
     * Subclasses implement the five callbacks, and each one runs after the popup has been
     * dismissed.
     */
    public abstract void onRectangle();

    public abstract void onCircle();

    public abstract void onRound();

    public abstract void onStar();

    public abstract void onCustom();
}
