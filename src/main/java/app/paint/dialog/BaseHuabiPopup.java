/*
 * Builds a popup menu from the menu_select_huabi layout for an ActivityHuabiSet, 120 dp wide and
 * as tall as its content, focusable, closed by outside touches, with a transparent background and
 * the AnimationPreview animation. Four buttons are looked up in the inflated view. Each gets a
 * click listener built with this popup, so the listener can reach the popup when the button is
 * pressed, plus a TouchFadeListener built with the button itself. The class is abstract, but the
 * whole setup runs in this constructor, so a subclass only has to call it.
 */
package app.paint.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityHuabiSet;

public abstract class BaseHuabiPopup extends PopupWindow {

    public BaseHuabiPopup(ActivityHuabiSet owner) {
        ActivityHuabiSet activity = owner;

        //获取布局文件menu_select_huabi的视图
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
        		R.layout.menu_select_huabi, null);
        // 获取屏幕的高宽
        int screenHeight =  activity.getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = activity
                .getWindowManager().getDefaultDisplay().getWidth();

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(DisplayUtils.dpToPx(activity,120));
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        // 为弹出窗口实现监听类
        View huabibutton1 = (View) view.findViewById(R.id.huabibutton1);
        // findViewById returns null when an id is missing from the layout, so each of the four ids
        // must exist or the listener call throws during construction.
        huabibutton1.setOnClickListener(new HuabiResetListener(this));
        huabibutton1.setOnTouchListener(new TouchFadeListener(huabibutton1));

        View huabibutton2 = (View) view.findViewById(R.id.huabibutton2);
        huabibutton2.setOnClickListener(new HuabiSetClickListener(this));
        huabibutton2.setOnTouchListener(new TouchFadeListener(huabibutton2));

        // 为取图按钮设置监听
        View selectimagebutton = (View) view.findViewById(R.id.selectimagebutton);
        selectimagebutton.setOnClickListener(new DismissClickListener(this));
        selectimagebutton.setOnTouchListener(new TouchFadeListener(selectimagebutton));

        // 为网络图像取图按钮设置监听
        View selectnetimagebutton = (View) view.findViewById(R.id.selectnetimagebutton);
        selectnetimagebutton.setOnClickListener(new SelectNetImageListener(this));
        selectnetimagebutton.setOnTouchListener(new TouchFadeListener(selectnetimagebutton));
    }
}
