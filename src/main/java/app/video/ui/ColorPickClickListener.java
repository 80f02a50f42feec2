/*
 * Click handler for the colour button of ColorSelectMenuPopup. It closes the menu, derives a
 * starting colour from the menu's current value, and opens ActivityColorSelect for a result.
 */
package app.video.ui;

/**
 * <p>颜色和图片选择菜单中"选择颜色"按钮的点击监听器
 * 当用户点击此按钮时触发，启动颜色选择器界面
 */
public final class ColorPickClickListener implements android.view.View.OnClickListener {
    
    /**
     * 颜色和图片选择菜单弹出窗口的引用
     */
    public final ColorSelectMenuPopup menu;
    
    /**
     * 构造函数
     * 
     * @param menu 菜单弹出窗口引用
     */
    public ColorPickClickListener(ColorSelectMenuPopup menu) {
        this.menu = menu;
    }
    
    @Override
    public void onClick(android.view.View v) {
        // 关闭菜单
        menu.dismiss();
        
        // menu实际上是ColorImageSource的实例
        ColorImageSource colorImageSource = (ColorImageSource) this.menu;
        
        // 获取当前选中的颜色值（如果可解析）
        int currentColor = 0;
        // A value ending in ".elejpg" names an image, not a colour, so it is skipped. "#FF0000"
        // gives 0xFFFF0000, while null, an image name or an unparsable string leaves 0.
        try {
            // 尝试解析当前颜色值
            if (colorImageSource.colorValue != null && !colorImageSource.colorValue.endsWith(".elejpg")) {
                currentColor = android.graphics.Color.parseColor(colorImageSource.colorValue);
            }
        } catch (Exception e) {
            // 解析失败时保持为0
        }
        
        // 启动颜色选择器界面
        android.content.Intent intent = new android.content.Intent(colorImageSource.activity, 
                com.ixnelor.android.obdetia.tools.color.ActivityColorSelect.class);
        intent.putExtra("SelectedColor", currentColor);
        // The chosen colour comes back to that activity's onActivityResult under this request
        // code.
        colorImageSource.activity.startActivityForResult(intent, 998877323);
    }
}
