/*
 * Abstract base that holds a view object for subclasses that bind values, parse attributes, set
 * styles and dispatch events. JSON configuration is optional and does nothing by default.
 */
package app.ads;

import android.util.AttributeSet;
import android.view.View;

import org.json.JSONObject;

/**
 * 作用：视图绑定基类，负责广告视图与数据的绑定
 */
public abstract class ViewBinder {
    /**
     * Typed as Object; the no-argument constructor leaves it null.
     */
    public Object view; // 绑定的视图对象

    public ViewBinder() {}
    public ViewBinder(View view) { this.view = view; }

    public abstract void dispatchEvent(LogRecord record, int type, String listener); // 分发事件

    public void applyJson(JSONObject jsonObject) {} // 应用 JSON 配置

    public abstract ViewBinder bindView(String value, String adId); // 绑定视图

    public abstract void parseAttributes(AttributeSet attrs); // 解析属性

    public abstract void setStyle(String styleJson); // 设置样式
}
