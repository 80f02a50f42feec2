/*
 * Closes the reset menu and records a snapshot on the activity; the cast requires menu to be an
 * EditorTask.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.EditorTask;

public final class ResetClickListener2 implements View.OnClickListener {
	public final ResetPopup menu;
	public ResetClickListener2(ResetPopup  menu) {
		this.menu = menu;
	}
	@Override public final void onClick(View view) {
		menu.dismiss();
		((EditorTask)menu).outer.activity.recordSnapshot();
	}
}
