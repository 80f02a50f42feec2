/*
 * Dialog for typing a rectangle's left, top, width and height. The constructor fills four numeric
 * fields from the given Rect; on OK the typed values, scaled by the paint view's getSuofang,
 * become the huabi view's margins and size and are copied into the activity's shapeExtraParams
 * crop rect. Fields that do not parse fall back to the starting values through readWidth,
 * readHeight and the inline parses. show and cancel also set the window's dim amount.
 */
package app.paint.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PhotoEffectShape;
import com.ixnelor.android.editor.paint.ViewHuabi;

/**
 * Abstract dialog for a rectangle's position and size.
 */
public abstract class RectInfoDialog extends Dialog implements View.OnClickListener
{

	public TextView okButton;

	public TextView cancelButton;

	public EditText srcWidthText;

	public EditText srcHeightText;

	public EditText startXText;

	public EditText startYText;

	public boolean enabled = true;

	public int srcWidth;

	public int srcHeight;

	public int startX;

	public int startY;

	public int zoom;
	public int offset;
	public final ActivityPaintEdit activity;

	public RectInfoDialog(ActivityPaintEdit activity, Rect m_rect, int zoom, int offset)
	{
		super(activity, R.style.Theme_dialog);
		this.activity = activity;
		startX = m_rect.left;
		startY = m_rect.top;
		// right and bottom of m_rect are taken as width and height, not as edges.
		srcWidth = m_rect.right;
		srcHeight = m_rect.bottom;
		this.zoom = zoom;
		this.offset = offset;

		setContentView(R.layout.dialog_rect_info_set);
		Window window = getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		float x = activity.getResources().getDisplayMetrics().widthPixels;
		// The dialog's width is a fixed fraction of the screen width, from
		// DisplayUtils.getDialogWidthRatio.
		wl.width = (int) (DisplayUtils.getDialogWidthRatio(activity) * x);
		wl.alpha = 0.95f;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.getDecorView().setOnTouchListener(new WindowDragTouchListener(window));

		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setText(activity.getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setText(activity.getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(this);

		androidx.appcompat.app.AppHelpers.addPressFade(okButton);
		androidx.appcompat.app.AppHelpers.addPressFade(cancelButton);

		CheckBox syncBox = (CheckBox) findViewById(R.id.selectallbutton);
		// The checkbox handler is built with this dialog, so it can reach the fields and values
		// set here.
		syncBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

		srcWidthText = (EditText) findViewById(R.id.srcwidthtext);
		InputFilter[] filter = new InputFilter[1];
		// Five characters of digits and minus allow values from -9999 to 99999, so Integer.valueOf
		// cannot overflow; an empty field, a lone "-" or a misplaced minus still fail to parse and
		// use the fallback.
		filter[0] = new InputFilter.LengthFilter(5);
		srcWidthText.setFilters(filter);
		srcWidthText.setInputType(InputType.TYPE_CLASS_NUMBER);
		srcWidthText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		srcHeightText = (EditText) findViewById(R.id.srcheighttext);
		srcHeightText.setFilters(filter);
		srcHeightText.setInputType(InputType.TYPE_CLASS_NUMBER);
		srcHeightText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		srcWidthText.setText(String.valueOf(srcWidth));
		srcHeightText.setText(String.valueOf(srcHeight));

		InputFilter[] filter1 = new InputFilter[1];
		filter1[0] = new InputFilter.LengthFilter(5);

		startXText = (EditText) findViewById(R.id.startxtext);
		startXText.setFilters(filter1);
		startXText.setInputType(InputType.TYPE_CLASS_NUMBER);
		startXText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		startXText.setText(String.valueOf(startX));
		startYText = (EditText) findViewById(R.id.startytext);
		startYText.setFilters(filter1);
		startYText.setInputType(InputType.TYPE_CLASS_NUMBER);
		startYText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		startYText.setText(String.valueOf(startY));
		// The back key and outside touches cannot close it, so it closes only through the two
		// buttons.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	public final void onClick(View v)
	{
		// cancel runs before the OK handling for any click, which also resets the dim amount
		// through the override below.
		cancel();
		if (v.getId() == R.id.okbutton)
		{
			ActivityPaintEdit activity = this.activity;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.huabiView.getLayoutParams();
			// Margins, size and saved settings change only when the new size, in view pixels, fits
			// the editor's limit.
			if (activity.fitsWithinLimit(activity.paintView.getSuofang() * readWidth(), activity.paintView.getSuofang() * readHeight()))
			{
				int left;
				try
				{
					// The same fallback to startX applies here as in readWidth: an input of 50
					// becomes 50, an empty field becomes startX.
					left = Integer.valueOf(startXText.getText().toString());
				}
				catch (Exception e)
				{
					left = startX;
				}
				// The margin is the scaled left minus the horizontal scroll: getSuofang 2, left 50
				// and scroll 30 give a margin of 70.
				layoutParams.leftMargin = (int) (activity.paintView.getSuofang() * (float) left - activity.hScrollView.getScrollX());
				int top;
				try
				{
					top = Integer.valueOf(startYText.getText().toString());
				}
				catch (Exception e)
				{
					top = startY;
				}
				layoutParams.topMargin = (int) (activity.paintView.getSuofang() * (float) top - activity.vScrollView.getScrollY());
				activity.huabiView.setLayoutParams(layoutParams);
				ViewHuabi huabi = activity.huabiView;
				float width = readWidth();
				float scaledWidth = activity.paintView.getSuofang() * width;
				float height = readHeight();
				// The size is scaled the same way as the margins, so 200 by 100 at getSuofang 2
				// becomes 400 by 200.
				huabi.setSize(scaledWidth, activity.paintView.getSuofang() * height);
				// 同步保存的矩形参数（right、bottom 存的是宽高）
				PaintSettings2 settings = activity.shapeExtraParams;
				if (settings != null)
				{
					int rectLeft;
					try
					{
						rectLeft = Integer.valueOf(startXText.getText().toString());
					}
					catch (Exception e)
					{
						rectLeft = startX;
					}
					// The crop rect keeps the unscaled values, unlike the view's margins and size.
					settings.cropRect.left = rectLeft;
					int rectTop;
					try
					{
						rectTop = Integer.valueOf(startYText.getText().toString());
					}
					catch (Exception e)
					{
						rectTop = startY;
					}
					activity.shapeExtraParams.cropRect.top = rectTop;
					activity.shapeExtraParams.cropRect.right = readWidth();
					activity.shapeExtraParams.cropRect.bottom = readHeight();
				}
				// Translation is zeroed so the margins alone place the view.
				activity.huabiView.setTranslationX(0.0f);
				activity.huabiView.setTranslationY(0.0f);
				if (activity.paintView.getDrawShape() instanceof PhotoEffectShape)
				{
					((PhotoEffectShape) activity.paintView.getDrawShape()).needsRedraw = true;
				}
				activity.refreshHuabi();
			}
		}
		else if (v.getId() == R.id.cancelbutton)
		{

		}
	}

	/**
	 * Falls back to srcWidth when the field is empty or not a number; callers multiply the result
	 * by getSuofang.
	 */
	public final int readWidth()
	{
		// 检查数字
		try
		{
			return Integer.valueOf(srcWidthText.getText().toString());
		}
		catch (Exception e)
		{
			return srcWidth;
		}
	}

	/**
	 * Same fallback for height, using srcHeight.
	 */
	public final int readHeight()
	{
		// 检查数字
		try
		{
			return Integer.valueOf(srcHeightText.getText().toString());
		}
		catch (Exception e)
		{
			return srcHeight;
		}
	}

	@Override
	public final void show()
	{
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
	}

	@Override
	public final void cancel()
	{
		super.cancel();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 1.0f;
		getWindow().setAttributes(lp);
	}
}
