package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class DismissAndOpenListener implements View.OnClickListener
{
	public final ImageMenuDialog dialog;

	public DismissAndOpenListener(ImageMenuDialog obj)
	{
		dialog = obj;
	}

	@Override
	public final void onClick(View view)
	{
		// The dialog must be an ActivityPaintEdit.EditActionMenu.EditActionDialog, or the cast
		// throws. It is dismissed before the effect is applied.
		this.dialog.dismiss();
		((ActivityPaintEdit.EditActionMenu.EditActionDialog) this.dialog).host.activity.applyEffect(new ImageEffect());
	}
}
