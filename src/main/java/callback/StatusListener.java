/*
 * Callback reporting only success or failure, with no payload.
 */
package callback;

public interface StatusListener {
    void onSuccess();

    void onFailure();
}
