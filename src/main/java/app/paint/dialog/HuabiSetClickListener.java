/*
 * Closes the popup and resets the activity's image settings to the qianbi drawable, filling the
 * left, top, width and height fields with 5, 205, 1080 and 1080.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityHuabiSet;

public final class HuabiSetClickListener implements View.OnClickListener {
	public final BaseHuabiPopup dialog;
	public HuabiSetClickListener(BaseHuabiPopup dialog) {
		this.dialog = dialog;
	}
	@Override public final void onClick(View view) {
		this.dialog.dismiss();
		// Each access casts dialog to HuabiPopup, so this listener works only with a HuabiPopup.
		View view2 = ((HuabiPopup)dialog).activity.findViewById(R.id.qianbiimage);
		view2.setBackgroundResource(R.drawable.qianbi);
		((HuabiPopup)dialog).activity.imageUri = ActivityHuabiSet.resourceUri(R.drawable.qianbi,((HuabiPopup)dialog).activity);
		((HuabiPopup)dialog).activity.leftText.setText(""+5);
		((HuabiPopup)dialog).activity.topText.setText(""+205);
		((HuabiPopup)dialog).activity.widthText.setText(""+1080);
		((HuabiPopup)dialog).activity.heightText.setText(""+1080);
	}
}
