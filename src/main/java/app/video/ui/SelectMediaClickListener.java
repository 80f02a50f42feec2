/*
 * Click handler for the image button of ColorSelectMenuPopup. It closes the menu and, from the
 * ColorImageSource's activity, opens MyActivitySelectMedia for a result.
 */
package app.video.ui;

import android.content.Intent;

import app.dialog.ActivityLauncher;
import com.ixnelor.android.obdetia.tools.media.MyActivitySelectMedia;

/**
 * <p>颜色和图片选择菜单中"选择图片"按钮的点击监听器
 */
public final class SelectMediaClickListener implements android.view.View.OnClickListener {
    
    /**
     * 颜色和图片选择菜单弹出窗口的引用
     */
    public final ColorSelectMenuPopup menu;
    
    /**
     * 构造函数
     * 
     * @param menu 菜单弹出窗口引用
     */
    public SelectMediaClickListener(ColorSelectMenuPopup menu) {
        this.menu = menu;
    }
    
    @Override
    public void onClick(android.view.View v) {
        // 关闭菜单
        menu.dismiss();
        
        // menu实际上是ColorImageSource的实例
        ColorImageSource colorImageSource = (ColorImageSource) this.menu;
        
        // 启动媒体选择器
        Intent intent = new Intent(colorImageSource.activity, MyActivitySelectMedia.class);
        // The mimetype value 4 goes to the picker as is. The result returns to the activity under
        // request code 998877321, through the throttled launcher.
        intent.putExtra("mimetype", 4);
        ActivityLauncher.startActivityForResultThrottled(colorImageSource.activity, intent,998877321);
    }
}
