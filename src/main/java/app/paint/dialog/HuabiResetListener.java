/*
 * Click handler that dismisses its popup and restores the host activity's brush settings: the
 * qianbi0 drawable as background and imageUri, left at 0, and top, width and height at 512.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityHuabiSet;

public final class HuabiResetListener implements View.OnClickListener {
	public final BaseHuabiPopup host;

	public HuabiResetListener(BaseHuabiPopup popup) {
		host = popup;
	}

	@Override
	public final void onClick(View v) {
		host.dismiss();

		// The popup passed in must be a HuabiPopup, or this cast throws.
		HuabiPopup huabiPopup = (HuabiPopup)host;
		huabiPopup.activity.findViewById(R.id.qianbiimage).setBackgroundResource(R.drawable.qianbi0);
		huabiPopup.activity.imageUri = ActivityHuabiSet.resourceUri(R.drawable.qianbi0, huabiPopup.activity);
		huabiPopup.activity.leftText.setText("0");
		huabiPopup.activity.topText.setText("512");
		huabiPopup.activity.widthText.setText("512");
		huabiPopup.activity.heightText.setText("512");
	}
}
