/*
 * Callback from tryLoadEffect, run on the caller's thread or the download thread.
 */
package com.ixnelor.android.obdetia.effect;

public interface OnLoadDexListener {
    void onComplete();
}
