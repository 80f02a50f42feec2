/*
 * Export menu built on one editor activity that keeps editOuter as edit, the activity its menu
 * callbacks act on.
 */
package app.paint.dialog;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class PaintDialogCallbackHolder extends ExportMenuPopup {
    public final ActivityPaintEdit edit;
    public PaintDialogCallbackHolder(ActivityPaintEdit editOuter, ActivityPaintEdit activity) {
        super(activity);
        this.edit = editOuter;
    }
}
