/*
 * Adds a single string result callback to the AdView contract.
 */
package app.ads;

/**
 * 作用：结果监听接口
 */
public interface ResultListener extends AdView {
    void onResult(String str); // 结果回调
}
