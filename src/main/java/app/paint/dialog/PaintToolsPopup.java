/*
 * Builds the paint-tools popup menu. It inflates a landscape or portrait layout, sizes and styles
 * the window, and gives each tool button a click listener built with this popup. Several buttons
 * also get a TouchFadeListener built with the same view. The button for the current shape, matched
 * once in the constructor by simple class name, is coloured red, so the mark reflects only the
 * shape passed in at construction.
 */
package app.paint.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.DrawShapeYouqitong;
import com.ixnelor.android.editor.paint.PhotoEffectShape;
import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;

public abstract class PaintToolsPopup extends PopupWindow {
	public final ActivityPaintEdit editor;

	/**
	 * currentDrawShape must be non-null, because its class decides which button is highlighted.
	 */
	public PaintToolsPopup(final ActivityPaintEdit editor, PaintEffect currentDrawShape) {
		this.editor = editor;
		LayoutInflater mLayoutInflater = (LayoutInflater) editor.getSystemService(editor.LAYOUT_INFLATER_SERVICE);
		final boolean landscape = DisplayUtils.isLandscape(editor);
		// Orientation picks the layout and, below, the width: 400 dp in landscape and 320 dp
		// otherwise.
		View outerLayout = mLayoutInflater.inflate(landscape ? R.layout.menu_paint_tools_heng : R.layout.menu_paint_tools, null);
		editor.getWindowManager().getDefaultDisplay().getHeight();
		editor.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(outerLayout);
		this.setWidth(DisplayUtils.dpToPx(editor, landscape ? 400.0F : 320.0F));
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets the window take key input and receive touches
		// outside its bounds.
		this.setFocusable(true);
		setOutsideTouchable(true);
		update();
		// The background is fully transparent, so only the layout's own drawing shows.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);

		// Each listener receives this popup, so it can reach the popup and its public editor
		// field.
		outerLayout.findViewById(R.id.quxianbutton).setOnClickListener(new ExitEditClickListener(this));

		outerLayout.findViewById(R.id.quxian2button).setOnClickListener(new EnableEraserListener(this));

		outerLayout.findViewById(R.id.zhixianbutton).setOnClickListener(new OpenLineModeListener(this));

		outerLayout.findViewById(R.id.juxingbutton).setOnClickListener(new OpenRectListener(this));

		outerLayout.findViewById(R.id.yuanxingbutton).setOnClickListener(new CircleShapeClickListener(this));

		outerLayout.findViewById(R.id.shixinjuxingbutton).setOnClickListener(new ShapeLabelClickListener(this));

		outerLayout.findViewById(R.id.shixinyuanxingbutton).setOnClickListener(new SaveClickListener(this));

		{
			// These braced blocks put both a click listener and a TouchFadeListener on the same
			// view; the single-line buttons get only a click listener.
			View v = outerLayout.findViewById(R.id.tiquyansebutton);
			v.setOnClickListener(new ShapeSizeClickListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		{
			View v = outerLayout.findViewById(R.id.wenzibutton);
			v.setOnClickListener(new DismissAndOpenListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		outerLayout.findViewById(R.id.youqitongbutton).setOnClickListener(new YouqitongClickListener(this));

		outerLayout.findViewById(R.id.xiaochubutton).setOnClickListener(new DismissCancelListener(this));

		outerLayout.findViewById(R.id.xiaochu2button).setOnClickListener(new DismissConfirmListener(this));

		outerLayout.findViewById(R.id.qingkongbutton).setOnClickListener(new ClearPaintListener(this));

		{
			View v = outerLayout.findViewById(R.id.jianqie);
			v.setOnClickListener(new CutButtonListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		{
			View v = outerLayout.findViewById(R.id.fuzhi);
			v.setOnClickListener(new CopyLabelClickListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));

		}

		{
			View v = outerLayout.findViewById(R.id.lvjingview);
			v.setOnClickListener(new SettingsOpenClickListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		{
			View v = outerLayout.findViewById(R.id.fanseview);
			v.setOnClickListener(new ResetClickListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		{
			View v = outerLayout.findViewById(R.id.toumingduview);
			v.setOnClickListener(new OpenDialogClickListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		{
			View v = outerLayout.findViewById(R.id.niuquview);
			v.setOnClickListener(new ApplyMeshClickListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		{
			View v = outerLayout.findViewById(R.id.koutuview);
			v.setOnClickListener(new CornerColorListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		{
			View v = outerLayout.findViewById(R.id.sumiaoview);
			v.setOnClickListener(new OpenShapeDialogListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}

		{
			View v = outerLayout.findViewById(R.id.tupianbutton);
			v.setOnClickListener(new OpenEraseListener(this));
			v.setOnTouchListener(new TouchFadeListener(v));
		}
		// Matching is by simple class name, so a class with any other simple name matches no
		// branch and leaves every button uncoloured. Each matched view is cast to TextView, and
		// 0xffff0000 is opaque red.
		if (currentDrawShape.getClass().getSimpleName().equals(PhotoEffectShape.class.getSimpleName())) {
			// A locked PhotoEffectShape marks fuzhi; an unlocked one marks jianqie.
			if (((PhotoEffectShape)currentDrawShape).locked)
				((TextView)outerLayout.findViewById(R.id.fuzhi)).setTextColor(0xffff0000);
			else
				((TextView)outerLayout.findViewById(R.id.jianqie)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(PathBrushTool.class.getSimpleName())) {
			// A closed brush marks quxian2button; otherwise quxianbutton is marked.
			if (((PathBrushTool)currentDrawShape).closed)
				((TextView)outerLayout.findViewById(R.id.quxian2button)).setTextColor(0xffff0000);
			else
				((TextView)outerLayout.findViewById(R.id.quxianbutton)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(LineShape.class.getSimpleName())) {
			((TextView)outerLayout.findViewById(R.id.zhixianbutton)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(MaskedShape.class.getSimpleName())) {
			((TextView)outerLayout.findViewById(R.id.juxingbutton)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(OvalShape.class.getSimpleName())) {
			((TextView)outerLayout.findViewById(R.id.yuanxingbutton)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(FilledStrokeShape.class.getSimpleName())) {
			((TextView)outerLayout.findViewById(R.id.shixinjuxingbutton)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(FilledRectShape.class.getSimpleName())) {
			((TextView)outerLayout.findViewById(R.id.shixinyuanxingbutton)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(DrawShapeYouqitong.class.getSimpleName())) {
			((TextView)outerLayout.findViewById(R.id.youqitongbutton)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(PathListShape.class.getSimpleName())) {
			((TextView)outerLayout.findViewById(R.id.tiquyansebutton)).setTextColor(0xffff0000);
		} else if (currentDrawShape.getClass().getSimpleName().equals(PinkOutlineTool.class.getSimpleName())) {
			// closed (the second removal brush) highlights xiaochu2button; otherwise xiaochubutton is highlighted.
			if (((PinkOutlineTool)currentDrawShape).closed)
				((TextView)outerLayout.findViewById(R.id.xiaochu2button)).setTextColor(0xffff0000);
			else
				((TextView)outerLayout.findViewById(R.id.xiaochubutton)).setTextColor(0xffff0000);
		}
	}

}
