/*
 * Contract pairing a MyCustomApplication callback setter with an enabled-state query.
 */
package app.settings;

import com.ixnelor.android.obdetia.extend.MyCustomApplication;

public interface AppCallback {
    void setCallback(final MyCustomApplication.Callback cb);

    boolean isEnabled();
}
