/*
 * Provides a paint tool whose editor behaviour is chosen by an integer mode, together with static
 * pixel operations on Android bitmaps. The instance methods only branch on mode. Modes 0, 1 and 3
 * hide the position text and store no paint or owner, mode 2 is the only one that reports a hit,
 * and no mode creates or draws an effect bitmap. Each static helper reads the whole bitmap into an
 * int array with getPixels, rewrites the array and stores it back with setPixels, so the bitmap is
 * changed in place and must be mutable.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.editor.paint.ViewPaint;

public final class ImageEffectFilter extends BasePaintTool {

    /**
     * Fixed at construction; it decides what positionText, hitTest and attach do.
     */
    public final int mode;

    public ImageEffectFilter(int m) {
        this.mode = m;
    }

    /**
     * For the undo history, which copies each step through a no-argument constructor; a step is
     * replayed from its saved buffers, so its mode is not needed there.
     */
    public ImageEffectFilter() {
        this(0);
    }

    @Override
    public final String positionText() {
        // Modes 0, 1 and 3 show no position text; any other mode, such as 2, uses the base tool's
        // text.
        switch (mode) {
            case 0:
            case 1:
            case 3:
                return "";
            default:
                return super.positionText();
        }
    }

    /**
     * Sets every pixel to 0, transparent black, and leaves the bitmap's size unchanged; the values
     * read by getPixels are overwritten without being looked at.
     */
    public static void clearBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height; i++) {
            int rowOffset = i * width;
            for (int j = 0; j < width; j++) {
                int pixelIndex = rowOffset + j;
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                pixels[pixelIndex] = alpha << 24 | red << 16 | green << 8 | blue;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * An alpha from 0 to 255 scales each pixel's alpha by alpha/255, while an alpha above 255 adds
     * the excess instead; results are clamped to 0..255 and colour bits are kept. Example: alpha
     * 128 on a pixel with alpha 200 gives 200 * 0.50196 = 100.39, truncated to 100, and alpha 300
     * on the same pixel gives 45 + 200 = 245.
     */
    public static void adjustAlpha(int alpha, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        float alphaRatio = alpha / 255.0f;

        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int currentAlpha = (pixel >> 24) & 0xFF;
            int newAlpha = (int) (currentAlpha * alphaRatio);

            if (alpha > 255) {
                newAlpha = (alpha - 255) + currentAlpha;
            }
            // A negative alpha makes alphaRatio negative, so newAlpha falls below 0 and is clamped
            // to 0 here.
            if (newAlpha < 0) {
                newAlpha = 0;
            }
            if (newAlpha > 255) {
                newAlpha = 255;
            }

            // Only the top byte is replaced; pixel & 0xFFFFFF keeps red, green and blue.
            pixels[i] = (newAlpha << 24) | (pixel & 0xFFFFFF);
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    // Sketch effect: the inverted gray image is blurred and then color-dodged onto the gray image.
    public static void gaussianBlur(Bitmap bitmap, int radius, float sigmaSpace) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Builds a normalised one-dimensional Gaussian of 2*radius+1 weights. Example: radius 1
        // and sigmaSpace 1 give raw weights in the ratio 0.6065, 1, 0.6065, which become about
        // 0.274, 0.452, 0.274 after dividing by their sum of 2.213. The normalizationConstant
        // cancels out in that division.
        float normalizationConstant = (float) (1.0 / (Math.sqrt(2.0 * Math.PI) * sigmaSpace));
        float sigmaFactor = -1f / (2f * sigmaSpace * sigmaSpace);

        int kernelSize = 2 * radius + 1;
        float[] kernel = new float[kernelSize];
        float kernelSum = 0f;

        for (int i = -radius, k = 0; i <= radius; i++, k++) {
            float weight = (float) (Math.exp(i * (sigmaFactor * i)) * normalizationConstant);
            kernel[k] = weight;
            kernelSum += weight;
        }

        for (int i = 0; i < kernelSize; i++) {
            kernel[i] /= kernelSum;
        }

        int numPixels = width * height;
        int[] grayscale = new int[numPixels];
        int[] temp = new int[numPixels];
        int[] finalPixels = new int[numPixels];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                int pixel = pixels[index];
                int red = (pixel & 0xff0000) >> 16;
                int green = (pixel & 0xff00) >> 8;
                int blue = (pixel & 0xff);
                // Gray weights red, green and blue by 3, 6 and 1 over 10; pure red 255 gives 765 /
                // 10 = 76.
                int gray = (int) (blue * 1 + green * 6 + red * 3) / 10;
                grayscale[index] = gray;
                temp[index] = 255 - gray;
            }

            // Horizontal pass over the current row of inverted gray values. Neighbours outside
            // 0..width-1 are skipped and the sum is divided by weightSum, so edge pixels are
            // averaged over only the weights that fit.
            for (int x = 0; x < width; x++) {
                float sumRed = 0f, sumGreen = 0f, sumBlue = 0f;
                float weightSum = 0f;

                for (int i = -radius; i <= radius; i++) {
                    int neighborX = x + i;
                    if (neighborX >= 0 && neighborX < width) {
                        int neighborIndex = y * width + neighborX;
                        int neighborPixel = 255 - grayscale[neighborIndex];
                        float weight = kernel[i + radius];

                        sumRed += ((neighborPixel & 0xff0000) >> 16) * weight;
                        sumGreen += ((neighborPixel & 0xff00) >> 8) * weight;
                        sumBlue += (neighborPixel & 0xff) * weight;

                        weightSum += weight;
                    }
                }

                int outputIndex = y * width + x;
                int blurredRed = (int) (sumRed / weightSum) << 16;
                int blurredGreen = (int) (sumGreen / weightSum) << 8;
                int blurredBlue = (int) (sumBlue / weightSum);

                temp[outputIndex] = 0 | blurredRed | blurredGreen | blurredBlue;
            }
        }

        // The vertical pass runs column by column over the horizontally blurred temp array with
        // the same edge rule. It then combines each blurred value with the pixel's gray value
        // before writing finalPixels.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                float sumRed = 0, sumGreen = 0, sumBlue = 0;
                float weightSum = 0;

                for (int i = -radius; i <= radius; i++) {
                    int neighborY = y + i;
                    if (neighborY >= 0 && neighborY < height) {
                        int neighborIndex = neighborY * width + x;
                        int neighborPixel = temp[neighborIndex];
                        float weight = kernel[i + radius];

                        sumRed += ((neighborPixel & 0xff0000) >> 16) * weight;
                        sumGreen += ((neighborPixel & 0xff00) >> 8) * weight;
                        sumBlue += (neighborPixel & 0xff) * weight;

                        weightSum += weight;
                    }
                }

                int outputIndex = y * width + x;
                int blurredRed = (int) (sumRed / weightSum) << 16;
                int blurredGreen = (int) (sumGreen / weightSum) << 8;
                int blurredBlue = (int) (sumBlue / weightSum);

                int blurred = 0 | blurredRed | blurredGreen | blurredBlue;

                int blendRed = (grayscale[outputIndex] * blurred / (256 - blurred)) + grayscale[outputIndex];
                // The dodge result x becomes x*x*x/65025 and is capped at 255 so it fits one
                // channel; for example, 128 gives 2097152 / 65025 = 32.25, stored as 32, and 255
                // stays 255.
                int blendRedOver255 = (int) (blendRed * (blendRed * blendRed * 1.0f / 255.0f / 255.0f));
                blendRed = Math.min(blendRedOver255, 255);

                // The source pixel's alpha is kept, and the single result value is written to red,
                // green and blue, so the output is gray.
                finalPixels[outputIndex] = pixels[outputIndex] & 0xFF000000 | blendRed << 16 | blendRed << 8 | blendRed;
            }
        }

        bitmap.setPixels(finalPixels, 0, width, 0, 0, width, height);
    }


    /**
     * Replaces red, green and blue with 255 minus their value and keeps alpha, so opaque white
     * 0xFFFFFFFF becomes 0xFF000000.
     */
    public static void invertColors(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height; i++) {
            int rowOffset = i * width;
            for (int j = 0; j < width; j++) {
                int pixelIndex = rowOffset + j;
                int color = pixels[pixelIndex];

                int alpha = (color >> 24) & 0xFF; // Extract Alpha
                int red = 255 - ((color >> 16) & 0xFF); // Invert Red
                int green = 255 - ((color >> 8) & 0xFF); // Invert Green
                int blue = 255 - (color & 0xFF); // Invert Blue

                pixels[pixelIndex] = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final boolean hitTest(Bitmap values, float x, float y, float level, float toWidth, Canvas... canvas) {
        switch (mode) {
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final Bitmap createEffectBitmap(Bitmap paint, Canvas canvas) {
        return null;
    }

    @Override
    public final void drawEffect(Bitmap active, Bitmap values, ViewPaint frame, int startX, float startY, float width, Canvas... canvases) {
    }

    @Override
    public final void attach(Paint fontPaint, PaintCallback painter) {
        // For modes other than 0, 1 and 3, the paint and owner are stored in the base tool's
        // fields; for those three modes, the fields keep whatever they held before.
        switch (mode) {
            case 0:
            case 1:
            case 3:
                break;
            default:
                this.paint = fontPaint;
                this.owner = painter;
                break;
        }
    }
}
