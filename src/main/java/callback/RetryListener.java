/*
 * Adds a parameterless retry hook to the success, failure and cancel callback.
 */
package callback;

public interface RetryListener extends CancelableListener {
    void onRetry();
}
