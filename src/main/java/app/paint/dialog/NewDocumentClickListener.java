/*
 * Closes the file menu, installs an ImageSaveCallback as the editor activity's result listener,
 * and asks the activity to pick media of type 0.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PaintListenerHolder;

public final class NewDocumentClickListener implements View.OnClickListener {
    public NewDocumentClickListener(PaintFileMenu dialog){
        this.dialog = dialog;
    }

    public final PaintFileMenu dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // The menu object must also be a PaintListenerHolder; the editor activity is reached
        // through its listener.
        PaintListenerHolder fm = (PaintListenerHolder) dialog;
        final ActivityPaintEdit editor = fm.listener.activity;
        // The callback is set before pickMediaOfType(0), which does not set one itself.
        editor.resultListener = new ImageSaveCallback(editor);
        editor.pickMediaOfType(0);
    }
}
