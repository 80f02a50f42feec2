/*
 * Reports whether a cover load succeeded or failed, with no other data.
 */
package app.ads;

public interface CoverLoadCallback {
    void onFailure();

    void onSuccess();
}
