/*
 * Popup menu for the paint editor: it inflates the file menu layout as a 100 dp wide,
 * content-high, focusable, outside-touchable window and wires three text rows to click handlers.
 * Each handler is built with this popup, and each row also gets a TouchFadeListener bound to
 * itself.
 */
package app.paint.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public abstract class PaintFileMenu extends PopupWindow
{

	public PaintFileMenu(ActivityPaintEdit activity)
	{
		super();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.menu_paint_file, null);
		setContentView(view);
		// The 100 dp width is converted to pixels for the current screen density.
		setWidth(DisplayUtils.dpToPx(activity, 100.0f));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.AnimationPreview);

		// Rows are looked up in the inflated view, since the popup's content is not part of the
		// activity's layout.
		TextView selectVideo = (TextView) view.findViewById(R.id.selectvideo);
		selectVideo.setOnClickListener(new RoleSelectClickListener(this));
		selectVideo.setOnTouchListener(new TouchFadeListener(selectVideo));

		TextView selectImage = (TextView) view.findViewById(R.id.selectimage);
		selectImage.setOnClickListener(new NewDocumentClickListener(this));
		selectImage.setOnTouchListener(new TouchFadeListener(selectImage));

		TextView selectColor = (TextView) view.findViewById(R.id.selectcolor);
		selectColor.setOnClickListener(new ColorPickClickListener(this));
		selectColor.setOnTouchListener(new TouchFadeListener(selectColor));
	}
}
