/*
 * Adjusts the hue, saturation and lightness of every pixel of a bitmap in place, keeping alpha.
 * adjustHsl copies all pixels into an int array and converts each RGB triple to HSL, with
 * lightness and saturation on a 0–255 scale and hue in degrees. It then shifts the hue, scales the
 * other two, rebuilds RGB by calling channelValue once per channel, and writes the array back into
 * the same bitmap.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.editor.paint.ViewPaint;

/**
 * Every override is a no-op: hitTest is always false and createEffectBitmap returns null. The
 * working part is the static adjustHsl.
 */
public final class HslFilter extends BasePaintTool {
	@Override
	public String getName() {
		return "";
	}

	@Override
	public void attach(Paint paint, PaintCallback view) {
	}
	@Override
	public boolean hitTest(Bitmap layer, float x1, float y1, float x2, float y2, Canvas... canvas) {
		return false;
	}
	@Override
	public void drawEffect(Bitmap bitmap, Bitmap layer, ViewPaint paint, int number, float width, float height, Canvas... canvas) {

	}

	@Override
	public Bitmap createEffectBitmap(Bitmap layer, Canvas canvas) {
		return null;
	}

	@Override
	public String positionText() {
		return "";
	}

	/**
	 * 调整图像的 HSL (色相, 饱和度, 亮度) 分量, 透明度不变 <br>
	 * 
	 * @param source
	 *            图像
	 * @param hue
	 *            色相偏移
	 * @param saturation
	 *            饱和度倍数
	 * @param light
	 *            亮度倍数
	 */
	public static void adjustHsl(Bitmap source, float hue, float saturation, float light) {
		int width = source.getWidth();
		int count = source.getHeight() * width;
		int[] pixels = new int[count];
		// Rows are copied with a stride equal to the width, so index i is y * width + x and the
		// whole image fills exactly count entries.
		source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		for (int i = 0; i < count; i++) {
			int color = pixels[i];
			int alpha = color >> 24 & 0xff;
			int red = color >> 16 & 0xff;
			int green = color >> 8 & 0xff;
			int blue = color & 0xff;
			// RGB 转 HSL (0 - 255 范围, 色相 0 - 360)
			float min = Math.min(red, Math.min(blue, green));
			float max = Math.max(red, Math.max(blue, green));
			float delta = max - min;
			float sum = max + min;
			// Lightness is the midpoint of the largest and smallest channel, so (255,0,0) gives
			// 127.5.
			float luminanceJ = sum / 2.0F;
			float saturationJ;
			float hueJ;
			if (delta == 0.0F) {
				// 灰色系时
				saturationJ = 0.0F;
				hueJ = 0.0F;
			} else {
				// Saturation divides by sum below mid-lightness and by 512 - sum above it. For
				// (255,0,0) it is 255*256/255 = 256, which the clamp further down lowers to 255.
				if (luminanceJ < 128.0F) {
					saturationJ = delta * 256.0F / sum;
				} else {
					saturationJ = delta * 256.0F / (512.0F - max - min);
				}
				float redF = red;
				// Each channel's term measures its distance from max as a share of delta. For
				// (255,0,0), redH = 180 and greenH = blueH = 240.
				float halfDelta = delta * 360.0F / 2.0F;
				float redH = ((max - redF) * 360.0F / 6.0F + halfDelta) / delta;
				float greenF = green;
				float greenH = ((max - greenF) * 360.0F / 6.0F + halfDelta) / delta;
				float blueF = blue;
				float blueH = ((max - blueF) * 360.0F / 6.0F + halfDelta) / delta;
				// The channel holding max picks the formula, and red is checked first on ties.
				// With red as max the hue is blueH - greenH, which is 0 for pure red; with green
				// as max, (0,255,0) gives 240 + 120 - 240 = 120.
				if (redF == max) {
					hueJ = blueH - greenH;
				} else if (greenF == max) {
					hueJ = redH + 120.0F - blueH;
				} else if (blueF == max) {
					hueJ = greenH + 240.0F - redH;
				} else {
					hueJ = 0.0F;
				}
				// A single wrap brings the hue into [0, 360).
				if (hueJ < 0.0F)
					hueJ += 360.0F;
				if (hueJ >= 360.0F)
					hueJ -= 360.0F;
				if (luminanceJ >= 256.0F)
					luminanceJ = 255.0F;
				if (saturationJ >= 256.0F)
					saturationJ = 255.0F;
			}
			// 调整后转回 RGB
			float newHue = hueJ + hue;
			// Only upper clamps apply to the scaled values. A negative multiplier passes through
			// here and is caught by the channel clamps further down.
			float newSaturation = saturationJ * saturation;
			float newLuminance = luminanceJ * light;
			if (newHue < 0.0F)
				newHue += 360.0F;
			if (newHue >= 360.0F)
				newHue -= 360.0F;
			if (newLuminance >= 256.0F)
				newLuminance = 255.0F;
			if (newSaturation >= 256.0F)
				newSaturation = 255.0F;
			float outRed;
			float outGreen;
			float outBlue;
			if (newSaturation == 0.0F) {
				// 无饱和度则为灰色
				outRed = newLuminance;
				outBlue = newLuminance;
				outGreen = outBlue;
			} else {
				float high;
				if (newLuminance < 128.0F) {
					// high is the largest channel value. For hue 0, saturation 255 and lightness
					// 127.5 it is 511*127.5/256 ≈ 254.5, which the check below raises to 255.
					high = (newSaturation + 256.0F) * newLuminance / 256.0F;
				} else {
					high = newLuminance + newSaturation - newSaturation * newLuminance / 256.0F;
				}
				if (high > 255.0F) {
					high = Math.round(high);
				}
				if (high > 254.0F) {
					high = 255.0F;
				}
				// low mirrors high around the lightness, so their midpoint equals it; in the
				// example, low = 255 - 255 = 0.
				float low = newLuminance * 2.0F - high;
				// Red samples the curve at hue + 120. For hue 0, red reads 120 (plateau, 255),
				// green reads 0 (start of the ramp, 0) and blue wraps to 240 (low, 0), which
				// restores (255,0,0).
				outRed = channelValue(low, high, newHue + 120.0F);
				outGreen = channelValue(low, high, newHue);
				outBlue = channelValue(low, high, newHue - 120.0F);
			}
			// Clamping before rounding keeps each channel within one byte, so the & 0xff masks
			// below never wrap a value.
			if (outRed < 0.0F)
				outRed = 0.0F;
			if (outRed > 255.0F)
				outRed = 255.0F;
			if (outGreen < 0.0F)
				outGreen = 0.0F;
			if (outGreen > 255.0F)
				outGreen = 255.0F;
			if (outBlue < 0.0F)
				outBlue = 0.0F;
			if (outBlue > 255.0F)
				outBlue = 255.0F;
			int[] rgb = new int[3];
			rgb[0] = Math.round(outRed);
			rgb[1] = Math.round(outGreen);
			rgb[2] = Math.round(outBlue);
			pixels[i] = (alpha & 0xff) << 24 | (rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8 | rgb[2] & 0xff;
		}
		// Writes back into the same bitmap; Android's setPixels requires it to be mutable and
		// throws otherwise.
		source.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
	}

	/**
	 * 由 HSL 求单个颜色分量
	 *
	 * @param low
	 *            分量下限
	 * @param high
	 *            分量上限
	 * @param hue
	 *            色相
	 * @return 颜色分量
	 */
	public static float channelValue(float low, float high, float hue) {
		// Wraps the hue by one turn, then follows a trapezoid: it rises from low to high over
		// 0–60, holds high until 180, falls back to low by 240 and stays low up to 360.
		if (hue < 0) {
			hue += 360;
		}
		if (hue >= 360) {
			hue -= 360;
		}
		if (hue < 60) {
			return (high - low) * hue / 60 + low;
		}
		if (hue < 180) {
			return high;
		}
		if (hue < 240) {
			return (240f - hue) * (high - low) / 60 + low;
		}
		return low;

	}

}
