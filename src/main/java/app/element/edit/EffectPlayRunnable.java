/*
 * Runnable that holds one set of effect arguments and passes them to the foreground view of an
 * EffectRelativeLayout, so the playEffect call can be queued and run later with exactly these
 * values.
 */
package app.element.edit;

import android.graphics.Bitmap;

import com.ixnelor.android.obdetia.effect.ForegroundEffectListener;
import com.ixnelor.android.obdetia.element.EffectRelativeLayout;

public final class EffectPlayRunnable implements Runnable {
    public final EffectRelativeLayout layout;
    public final int mode;
    public final float amount;
    public final Bitmap bitmap;
    public final Integer color;
    public final String text;
    public final ForegroundEffectListener listener;

    public EffectPlayRunnable(EffectRelativeLayout layout, float amount, Bitmap bitmap, Integer color, String text) {
        this.layout = layout;
        // The only constructor fixes mode at 1 and listener at null, so every instance plays with
        // mode 1 and no listener.
        mode = 1;
        this.amount = amount;
        this.bitmap = bitmap;
        this.color = color;
        this.text = text;
        this.listener = null;
    }

    @Override
    public void run() {
        layout.foregroundView.playEffect(mode, amount, bitmap, color, text, listener);
    }
}
