/*
 * Callback with six parameterless hooks for stages of a lifecycle.
 */
package callback;

public interface LifecycleListener {
    void onBegin();
    void onSuccess();
    void onInit();
    void onFailure();
    void onResume();
    void onCancel();
}
