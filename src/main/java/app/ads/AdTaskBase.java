/*
 * Base for ad tasks, holding a context and a listener told of success or cancellation.
 */
package app.ads;

import android.content.Context;

public abstract class AdTaskBase {
    public Context context;
    public ActionListener listener;

    public AdTaskBase(Context ctx) {
        this.context = ctx;
    }

    public interface ActionListener {
        void onSuccess();

        void onCancel();
    }
}
