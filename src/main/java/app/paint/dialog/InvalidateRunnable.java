/*
 * Runnable that asks the given ViewPaint to redraw by calling its invalidate when run.
 */
package app.paint.dialog;

import com.ixnelor.android.editor.paint.ViewPaint;

public final class InvalidateRunnable implements Runnable {
    public final ViewPaint paint;
    public InvalidateRunnable(ViewPaint paint) {
        this.paint = paint;
    }
    @Override
    public void run() {
        paint.invalidate();
    }
}
