package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit.EditActionHandler.EditActionDialog;

public final class DismissCancelListener implements View.OnClickListener {
    public final ImageMenuDialog dialog;
    public DismissCancelListener(ImageMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismiss first, then end the edit with false; the dialog must be an EditActionDialog or
        // the cast throws.
        this.dialog.dismiss();
        ((EditActionDialog) this.dialog).outer.editor.finishEdit(false);
    }
}
