package app.paint.dialog;

import app.dialog.LoadingDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.CutSetDialog;
import com.ixnelor.android.editor.paint.PhotoEffectShape;

/**
 * Applies the CutSetDialog values to the renderer off the UI thread, then closes the dialog and
 * refreshes the preview via rootView. A piece with effects is first lifted off the canvas
 * (commitShape clears its rectangle unless it is a locked copy).
 */
public final class PaintRenderTask extends Thread {
    public final ActivityPaintEdit editor;
    public final PhotoEffectShape renderer;
    public final CutSetDialog settings;
    public final int[] bounds;
    public final int offsetX;
    public final int offsetY;
    public final LoadingDialog dialog;

    public PaintRenderTask(ActivityPaintEdit editor, PhotoEffectShape renderer, CutSetDialog settings,
                           int[] bounds, int offsetX, int offsetY, LoadingDialog dialog) {
        this.editor = editor;
        this.renderer = renderer;
        this.settings = settings;
        this.bounds = bounds;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // bounds needs at least six entries; indexes 4 and 5 go to setEffects.
        renderer.setEffects(editor, settings.isStretch(), bounds[4], bounds[5],
                settings.getOuterBlurValue(), settings.getInnerBlurValue(),
                settings.getFeatherValue(), settings.isShadowEnabled(),
                settings.getOffsetX(), settings.getOffsetY(),
                settings.getShadowSize(), settings.shadowColor);
        // needsRedraw is set only when stretching or offset, and bounds[2..3] differ from
        // bounds[4..5].
        if (settings.isStretch() || offsetX != 0 || offsetY != 0) {
            if (bounds[2] != bounds[4] || bounds[3] != bounds[5])
                renderer.needsRedraw = true;
        }

        if (renderer.hasEffects()) {
            editor.paintView.commitShape();
        }
        editor.rootView.post(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
                PaintSettings2 settings2 = editor.shapeExtraParams;
                // The braces hold only refreshHuabi, which runs whatever the overlay check
                // gives; only needsRedraw depends on it.
                if (settings2 != null && settings2.overlay != null) renderer.needsRedraw = true; { editor.refreshHuabi(); }
            }

        });
    }
}
