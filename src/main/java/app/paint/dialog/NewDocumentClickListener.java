package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.FileMenuDialog;

public final class NewDocumentClickListener implements View.OnClickListener {
    public NewDocumentClickListener(PaintFileMenu dialog){
        this.dialog = dialog;
    }

    public final PaintFileMenu dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        FileMenuDialog fm = (FileMenuDialog) dialog;
        final ActivityPaintEdit editor = fm.listener.editor;
        // The callback is set before saveImage(0), so it is in place for that save.
        editor.saveCallback = new ImageSaveCallback(editor);
        editor.saveImage(0);
    }
}
