package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.EditActionDialog;

public final class ExitEditClickListener implements View.OnClickListener {
   public final PaintToolsPopup dialog;
   public ExitEditClickListener(PaintToolsPopup dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
       // Dismisses first, then leaves edit mode with false. The popup must be an EditActionDialog.
       dialog.dismiss();
                EditActionDialog editActionDialog = (EditActionDialog)dialog;
                editActionDialog.outer.editor.exitEdit(false);
   }
}
