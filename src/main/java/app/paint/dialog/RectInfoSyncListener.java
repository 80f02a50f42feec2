/*
 * Click handler that loads the shared PaintSettings2.current values into a RectSizeDialog: crop
 * rect, position and size go into the dialog's fields, and position, size, rotation, rounding and
 * alpha are written to its text fields. Nothing happens while no current settings exist.
 */
package app.paint.dialog;

import android.graphics.Rect;
import android.view.View;

public final class RectInfoSyncListener implements View.OnClickListener
{
	public final RectSizeDialog panel;

	public RectInfoSyncListener(RectSizeDialog m_obj)
	{
		this.panel = m_obj;
	}

	@Override
	public final void onClick(View v)
	{
		RectSizeDialog localPanel = panel;
		PaintSettings2 generalPanel = PaintSettings2.current;
		if (generalPanel != null)
		{
			Rect rect = generalPanel.cropRect;
			// The crop rect is shared by reference, not copied, so later changes through either
			// object show up in the other.
			localPanel.originalRect = rect;
			int x = generalPanel.startX;
			localPanel.startX = x;

			int y = generalPanel.startY;
			localPanel.startY = y;

			int wd = generalPanel.srcWidth;
			localPanel.srcWidth = wd;

			int hg = generalPanel.srcHeight;
			localPanel.srcHeight = hg;

			localPanel.startXText.setText(String.valueOf(x));
			localPanel.startYText.setText(String.valueOf(generalPanel.startY));

			localPanel.srcWidthText.setText(String.valueOf(generalPanel.srcWidth));
			localPanel.srcHeightText.setText(String.valueOf(generalPanel.srcHeight));

			// Rotation, rounding and alpha only fill the text fields; no dialog field is set for
			// them here.
			localPanel.zRotationText.setText(String.valueOf(generalPanel.zRotation));
			localPanel.xRotationText.setText(String.valueOf(generalPanel.xRotation));
			localPanel.yRotationText.setText(String.valueOf(generalPanel.yRotation));

			localPanel.roundXText.setText(String.valueOf(generalPanel.roundX));
			localPanel.roundYText.setText(String.valueOf(generalPanel.roundY));

			localPanel.alphaText.setText(String.valueOf(generalPanel.alpha));
		}
	}
}
