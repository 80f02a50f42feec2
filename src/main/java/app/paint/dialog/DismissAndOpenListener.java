/*
 * Click handler for a PaintToolsPopup button: it closes the popup and then gives the popup's
 * editor a fresh TextShape through applyShape.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class DismissAndOpenListener implements View.OnClickListener
{
	public final PaintToolsPopup dialog;

	public DismissAndOpenListener(PaintToolsPopup obj)
	{
		dialog = obj;
	}

	@Override
	public final void onClick(View view)
	{
		// It is dismissed before the effect is applied.
		this.dialog.dismiss();
		this.dialog.editor.applyShape(new TextShape());
	}
}
