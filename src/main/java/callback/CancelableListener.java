/*
 * Callback reporting one of three outcomes: success, failure or cancellation.
 */
package callback;

public interface CancelableListener {
    void onSuccess();

    void onFailure();

    void onCancel();
}
