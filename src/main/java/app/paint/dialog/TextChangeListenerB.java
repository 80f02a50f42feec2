/*
 * After any edit of its field it triggers the dialog's syncSelectAll; only afterTextChanged
 * reacts, and the other two callbacks are empty.
 */
package app.paint.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeListenerB implements TextWatcher {
	public final RectSizeDialog dialog;
	public TextChangeListenerB(RectSizeDialog dialog) {
		this.dialog = dialog;
	}
	@Override public final void afterTextChanged(Editable editable) {
		dialog.syncSelectAll();
	}
	@Override public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {}
	@Override public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {}
}
