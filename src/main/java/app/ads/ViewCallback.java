package app.ads;

import android.view.View;

import com.huawei.hms.ads.iq;

/**
 * 作用：广告 View 回调接口
 */
public interface ViewCallback {
    /**
     * The view and its data arrive together in one call, so binding needs both.
     */
    void attachView(View view, iq data); // 绑定 View 和广告内容
    void onShow();                       // 展示回调
    void onClose();                      // 关闭回调
}
