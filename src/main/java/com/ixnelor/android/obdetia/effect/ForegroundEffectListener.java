/*
 * Callback run from complete(), whether a pass ends or stop() is called.
 */
package com.ixnelor.android.obdetia.effect;

public interface ForegroundEffectListener {
    void onComplete();
}
