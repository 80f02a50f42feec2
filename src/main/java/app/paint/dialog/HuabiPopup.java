/*
 * Concrete BaseHuabiPopup built from owner that also keeps a separate activity reference, which
 * need not be owner.
 */
package app.paint.dialog;

import com.ixnelor.android.editor.paint.ActivityHuabiSet;

public final class HuabiPopup extends BaseHuabiPopup {
    public final ActivityHuabiSet activity;
    public HuabiPopup(ActivityHuabiSet activity, ActivityHuabiSet owner) {
        super(owner);
        this.activity = activity;
    }
}
