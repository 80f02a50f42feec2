package app.paint.dialog;

import android.graphics.Rect;
import android.view.View;

/**
 * Copies the current shared settings into the panel's fields and text boxes.
 */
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
		// With no current settings, the panel is left unchanged.
		if (generalPanel != null)
		{
			Rect rect = generalPanel.rect;
			// The same Rect object is shared, not copied, so a change through either reference
			// shows in both.
			localPanel.originalRect = rect;
			int x = generalPanel.x;
			localPanel.startX = x;

			int y = generalPanel.y;
			localPanel.startY = y;

			int wd = generalPanel.width;
			localPanel.srcWidth = wd;

			int hg = generalPanel.height;
			localPanel.srcHeight = hg;

			localPanel.startXText.setText(String.valueOf(x));
			localPanel.startYText.setText(String.valueOf(generalPanel.y));

			localPanel.srcWidthText.setText(String.valueOf(generalPanel.width));
			localPanel.srcHeightText.setText(String.valueOf(generalPanel.height));

			localPanel.zRotationText.setText(String.valueOf(generalPanel.rotationZ));
			localPanel.xRotationText.setText(String.valueOf(generalPanel.rotationX));
			localPanel.yRotationText.setText(String.valueOf(generalPanel.rotationY));

			localPanel.roundXText.setText(String.valueOf(generalPanel.roundX));
			localPanel.roundYText.setText(String.valueOf(generalPanel.roundY));

			localPanel.alphaText.setText(String.valueOf(generalPanel.alpha));
		}
	}
}
