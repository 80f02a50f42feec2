/*
 * Confirmation dialog tied to the paint editor: OK finishes the editor with RESULT_OK and an
 * intent whose boolean extra "restart" is true, while cancel keeps the editor open.
 */
package app.paint.dialog;

import android.app.Activity;
import android.content.Intent;

import app.dialog.ConfirmDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class RestartDialog extends ConfirmDialog {
    public final ActivityPaintEdit editor;

    public RestartDialog(ActivityPaintEdit editor, Activity context, String title){
        super(context, title);
        this.editor = editor;
    }

    @Override
    public final void onOk(){
        Intent intent = new Intent();
        intent.putExtra("restart", true);
        // The result is set before finish so that it is delivered to the activity that started the
        // editor.
        editor.setResult(Activity.RESULT_OK, intent);
        editor.finish();
    }

    @Override
    public final void onCancel() {
        // On cancel, editing resumes in this orientation: the new source is reloaded through a post on rootView.
        editor.rootView.post(new Runnable() {
            @Override
            public void run() {
                editor.reloadSource();
            }
        });
    }
}
