package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/**
 * The gradient kinds of text and brushes. The int code (type()) is what settings files, project
 * files and intents store: wu (none) 0, zuoyou (left to right) 1, shangxia (top to bottom) 2,
 * neiwai (centre outwards) 3, xuanzhuan (around the centre) 4, zuoyoujingxiang (left to right,
 * mirrored at the middle) 5, shangxiajingxiang (top to bottom, mirrored) 6, zuoxia (top right to
 * bottom left) 7, zuoxiajing (top right to bottom left, mirrored) 8.
 */
public enum ShaderType
{
	wu(0),
	zuoyou(1),
	shangxia(2),
	neiwai(3),
	xuanzhuan(4),
	zuoyoujingxiang(5),
	shangxiajingxiang(6),
	zuoxia(7),
	zuoxiajing(8);

	/** Side of the tile images in pixels. */
	private static final int TILE_SIZE = 96;

	/** Colours of the tile images: the default gradient colours, red to blue. */
	private static final int[] TILE_COLORS = {Color.RED, Color.BLUE};

	private final int code;

	private Bitmap image;

	private Bitmap selectedImage;

	ShaderType(int code)
	{
		this.code = code;
	}

	public int type()
	{
		return code;
	}

	/**
	 * The kind stored as code; an unknown code (for example 0 from a missing value) gives wu.
	 */
	public static ShaderType getType(int code)
	{
		for (ShaderType type : values())
		{
			if (type.code == code)
			{
				return type;
			}
		}
		return wu;
	}

	/**
	 * Sets on the paint the gradient of this kind over the rectangle (left, top)-(right, bottom)
	 * with the given colours, or removes the shader when on is false, the kind is wu or there are
	 * no colours. A single colour fills evenly.
	 */
	public static void updateShader(Paint paint, boolean on, ShaderType type, int[] colors,
			float left, float top, float right, float bottom)
	{
		if (!on || type == null || type == wu || colors == null || colors.length == 0)
		{
			paint.setShader(null);
			return;
		}
		if (colors.length == 1)
		{
			colors = new int[] {colors[0], colors[0]};
		}
		float centerX = (left + right) / 2;
		float centerY = (top + bottom) / 2;
		Shader shader;
		switch (type)
		{
			case shangxia:
				shader = new LinearGradient(left, top, left, bottom, colors, null, Shader.TileMode.CLAMP);
				break;
			case neiwai:
				float radius = Math.max(Math.abs(right - left), Math.abs(bottom - top)) / 2;
				shader = new RadialGradient(centerX, centerY, Math.max(radius, 1), colors, null, Shader.TileMode.CLAMP);
				break;
			case xuanzhuan:
				shader = new SweepGradient(centerX, centerY, colors, null);
				break;
			case zuoyoujingxiang:
				shader = new LinearGradient(left, top, centerX, top, colors, null, Shader.TileMode.MIRROR);
				break;
			case shangxiajingxiang:
				shader = new LinearGradient(left, top, left, centerY, colors, null, Shader.TileMode.MIRROR);
				break;
			case zuoxia:
				shader = new LinearGradient(right, top, left, bottom, colors, null, Shader.TileMode.CLAMP);
				break;
			case zuoxiajing:
				shader = new LinearGradient(right, top, centerX, centerY, colors, null, Shader.TileMode.MIRROR);
				break;
			case zuoyou:
			default:
				shader = new LinearGradient(left, top, right, top, colors, null, Shader.TileMode.CLAMP);
				break;
		}
		paint.setShader(shader);
	}

	/**
	 * The tile that shows this kind: a square filled with a red to blue gradient of the kind.
	 */
	public synchronized Bitmap getImage()
	{
		if (image == null)
		{
			image = drawTile(false);
		}
		return image;
	}

	/**
	 * The tile of the chosen kind: the same square with a black frame.
	 */
	public synchronized Bitmap getSelectedImage()
	{
		if (selectedImage == null)
		{
			selectedImage = drawTile(true);
		}
		return selectedImage;
	}

	private Bitmap drawTile(boolean selected)
	{
		Bitmap bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		updateShader(paint, true, this, TILE_COLORS, 0, 0, TILE_SIZE, TILE_SIZE);
		canvas.drawRect(0, 0, TILE_SIZE, TILE_SIZE, paint);
		if (selected)
		{
			Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
			frame.setStyle(Paint.Style.STROKE);
			frame.setColor(Color.BLACK);
			frame.setStrokeWidth(TILE_SIZE / 12f);
			float inset = TILE_SIZE / 24f;
			canvas.drawRect(inset, inset, TILE_SIZE - inset, TILE_SIZE - inset, frame);
		}
		return bitmap;
	}
}
