/*
 * Builds a round preview dot of the current brush whenever the line size changes. The size is
 * multiplied by the paint view's scale, and a copy of the live paint draws one point of that
 * diameter into a new square bitmap. huabiView is then placed and made visible, and the bitmap is
 * passed to setHuabiBitmap.
 */
package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import app.paint.dialog.LineSizeDialog;
import app.util.TimeFormat;

public final class BrushPreviewTask extends LineSizeDialog
{
	public final ActivityPaintEdit.BrushHost outer;

	public BrushPreviewTask(ActivityPaintEdit.BrushHost __outer, ActivityPaintEdit paramActivityPaint)
	{
		super(paramActivityPaint);
		outer = __outer;
	}

	@Override
	public final void onSizeChanged(int paramInt)
	{
		// A size of 0 leaves the existing preview as it is.
		if (paramInt == 0)
		{
			return;
		}

		// Scaled size with a floor of 1; for example, scale 1.5 and size 10 give a 15 px square.
		int previewWidth = Math.max(1, (int) (outer.activity.paintView.getSuofang() * paramInt));

		Canvas canvasCreator = new Canvas();
		Bitmap previewBitmap = Bitmap.createBitmap(previewWidth, previewWidth, Bitmap.Config.ARGB_8888);
		canvasCreator.setBitmap(previewBitmap);

		// A copy, so the preview settings below leave the paint view's own paint unchanged.
		Paint previewPaint = new Paint(outer.activity.paintView.getPaint());
		previewPaint.setAntiAlias(true);

		previewPaint.setStrokeJoin(Paint.Join.ROUND);
		previewPaint.setStrokeCap(Paint.Cap.ROUND);


		// Alpha comes from the top byte of the colour. Zero means the clear paint is current, so
		// the dot is drawn plain opaque black to stay visible.
		int pathAlpha = (previewPaint.getColor() >>24) & 0xff;

		if (pathAlpha == 0)
		{
			previewPaint.setAlpha(255);
			previewPaint.setXfermode(null);
			previewPaint.setShadowLayer(0, 0, 0, 0);
			previewPaint.setColor(TimeFormat.parseColor("#ff000000"));
		}
		else
		{
			ShaderType.updateShader(previewPaint, outer.activity.paintView.shaderMirrored, outer.activity.paintView.getShaderType(), outer.activity.paintView.getShaderColors(), 0, 0, previewWidth, previewWidth);
		}


		// With a round cap, a stroke width equal to the square's side makes the point a disc that
		// fills the bitmap.
		previewPaint.setStrokeWidth(previewWidth);
		canvasCreator.drawPoint(previewWidth / 2, previewWidth / 2, previewPaint);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) outer.activity.huabiView.getLayoutParams();
		// A margin of minus the width plus a translation of width+100 leaves the box 100 px right
		// of and below the layout origin.
		layoutParams.topMargin = layoutParams.leftMargin = -previewWidth;
		outer.activity.huabiView.setLayoutParams(layoutParams);
		outer.activity.huabiView.setTranslationX(previewWidth + 100);
		outer.activity.huabiView.setTranslationY(previewWidth + 100);
		outer.activity.huabiView.setCenter(previewWidth, previewWidth);
		outer.activity.huabiView.setVisibility(View.VISIBLE);

		outer.activity.setHuabiBitmap(previewBitmap);
	}

}
