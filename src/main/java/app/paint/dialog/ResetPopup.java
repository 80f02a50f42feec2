/*
 * Builds a 120dp-wide, wrap-content popup from menu_paint_reset with a transparent background, and
 * wires its three entries to listeners that each receive this popup. P enables the huigunview
 * entry and ST the qiangunview entry, while resetview is always enabled.
 */
package app.paint.dialog;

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

public abstract class ResetPopup extends PopupWindow {
	public ResetPopup(final ActivityPaintEdit activity,boolean P, boolean ST) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		View v = inflater.inflate(R.layout.menu_paint_reset, null);
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(v);
		// 设置弹出窗体的宽
		this.setWidth(DisplayUtils.dpToPx(activity,120));
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the background set below, this lets a touch outside the popup dismiss it.
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		TextView b1 = (TextView) v.findViewById(R.id.huigunview);
		b1.setOnClickListener(new ProcessingStartListener(this));
		b1.setOnTouchListener(new TouchFadeListener(b1));
		b1.setEnabled(P);
		// A disabled entry also gets grey 0xFF888888 text, because setEnabled alone does not
		// change the colour set here.
		b1.setTextColor(P ? 0xFFFFFFFF : 0xFF888888);
		TextView b2 = (TextView) v.findViewById(R.id.qiangunview);
		b2.setOnClickListener(new ProcessingClickListener(this));
		b2.setOnTouchListener(new TouchFadeListener(b2));
		b2.setEnabled(ST);
		b2.setTextColor(ST ? 0xFFFFFFFF : 0xFF888888);
		View b3 = v.findViewById(R.id.resetview);
		b3.setOnClickListener(new ResetClickListener2(this));
		b3.setOnTouchListener(new TouchFadeListener(b3));
	}
}
