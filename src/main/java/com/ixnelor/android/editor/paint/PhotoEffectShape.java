/*
 * Holds a bitmap placed on the paint canvas and renders it with feathered edges, blur, a drop
 * shadow, plane and 3D rotation, and opacity. setEffects bakes feather, blur, resize and shadow
 * into the stored bitmap through applyEffects. applyEffects chains applyFeatherBlur (featherEdges
 * plus a RenderScript blur) with a padded shadow pass. At draw time hitTest clears the selection
 * rectangle with a CLEAR paint and calls drawBitmap, which works on a copy, runs transformBitmap
 * and places the result using the corner shift it reports. Touch events through drawEffect,
 * together with the flags locked, suppressed, rectDrawn and pending, decide when the clear and
 * redraw happen; attach must run first because it builds the static paints.
 */
package com.ixnelor.android.editor.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;

import app.paint.dialog.BasePaintTool;
import app.paint.dialog.ImageEffectFilter;
import app.paint.dialog.PaintCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class PhotoEffectShape extends BasePaintTool {

    /**
     * Only computeCenter reads origin and position, and it uses their difference multiplied by
     * scale.
     */
    public PointF origin;
    /**
     * When locked or suppressed is true, drawClearRect does nothing; suppressed is reset on every
     * ACTION_DOWN.
     */
    public boolean locked;
    /**
     * When true, hasEffects reports true even if no effect is set; hitTest clears it after each
     * pass.
     */
    public boolean needsRedraw;
    /**
     * These paints are shared by all instances and created once by the first attach, so attach
     * must run before any drawing method uses them.
     */
    public static Paint clearPaint;
    public static Paint dashedDarkPaint;
    public static Paint dashedLightPaint;
    public Bitmap bitmap;
    /**
     * A nonzero shift makes hasEffects report true.
     */
    public int shiftX;
    public int shiftY;
    /**
     * setEffects records the shadow and feather settings here; hasEffects reads them to decide
     * whether hitTest must redraw.
     */
    public int shadowDx;
    public int shadowDy;
    public int shadowBlur;
    public int shadowColor;
    public int featherX;
    public int featherY;
    public int featherRadius;
    public boolean shadowEnabled;
    public boolean suppressed;
    /**
     * Rotations are in degrees and are compared modulo 360, so 360 counts as no rotation.
     */
    public float rotationX;
    public float rotationY;
    public PointF position;
    public float rotationZ;
    /**
     * Opacity runs from 0 to 1; transformBitmap turns it into an alpha of 0-255, so 0.5 gives 127.
     */
    public float opacity;
    /**
     * Set once the clear rectangle has been drawn in a pass, so drawClearRect does not clear
     * twice; ACTION_DOWN and hitTest reset it.
     */
    public boolean rectDrawn;
    /**
     * When true, hitTest only clears the rectangle; when false, it also redraws the bitmap if
     * hasEffects is true.
     */
    public boolean pending;

    /**
     * Fields not set here (bitmap, origin, position and the shifts) keep their Java defaults, so
     * bitmap starts null and hitTest returns false until a bitmap is assigned.
     */
    public PhotoEffectShape() {
        this.needsRedraw = false;
        this.rotationZ = 0.0F;
        this.rotationX = 0.0F;
        this.rotationY = 0.0F;
        this.opacity = 1.0F;
        this.locked = false;
        this.pending = false;
        this.rectDrawn = false;
        this.suppressed = false;
        this.shadowDx = 0;
        this.shadowDy = 0;
        this.shadowBlur = 0;
        this.shadowColor = 0;
        this.featherX = 0;
        this.featherY = 0;
        this.featherRadius = 0;
        this.shadowEnabled = false;
    }

    // Rotates the bitmap (in plane and in 3D), applies the opacity and stores the top-left shift in outShift.
    public static Bitmap transformBitmap(Bitmap inputBitmap, float rotZ, float rotX, float rotY, float opacity, PointF outShift) {
        // A null input returns null and leaves outShift untouched.
        if (inputBitmap == null) {
            return null;
        } else {
            float dmin_x, dmin_y;

            // Java remainders keep the sign, so -90 stays -90; only exact multiples of 360 count
            // as no rotation, and the rotations themselves use the raw angles.
            float mdz = rotZ % 360.0F;
            float mdx = rotX % 360.0F;
            float mdy = rotY % 360.0F;
            
            // With no rotation and opacity 1, the input itself is returned. Otherwise each stage
            // recycles the bitmap it replaces, including the input, so callers must use only the
            // returned bitmap.
            Bitmap finalBitmap = inputBitmap;
            if (mdx != 0 || mdy != 0 || mdz != 0 || opacity != 1.0F) {
                if (mdz != 0) {

                    Matrix mat_z = new Matrix();
                    mat_z.postRotate(rotZ);

                    // createBitmap with a rotation matrix returns a bitmap sized to the bounding
                    // box of the rotated image.
                    Bitmap z_rotated = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), mat_z, true);
                    finalBitmap.recycle();
                    finalBitmap = z_rotated;

                    // Half the size difference keeps the rotated image centred where the original
                    // was. For example, 100x50 turned 90 degrees gives 50x100, so dmin is (25,
                    // -25). Both operands are ints, so the halving truncates.
                    dmin_x = (inputBitmap.getWidth() - z_rotated.getWidth()) / 2;
                    dmin_y = (inputBitmap.getHeight() - z_rotated.getHeight()) / 2;
                } else dmin_x = dmin_y = 0f;

                if (mdx != 0 || mdy != 0) {
                    // Camera builds a perspective matrix for a tilt about the X axis and then the
                    // Y axis; save and restore return the camera to its earlier state.
                    Camera camera = new Camera();
                    camera.save();
                    Matrix matrix = new Matrix();

                    camera.rotateX(rotX);
                    camera.rotateY(rotY);
                    camera.getMatrix(matrix);
                    camera.restore();

                    // The pre- and post-translations move the pivot to the bitmap centre, so the
                    // tilt happens about the middle and not the top-left corner.
                    matrix.preTranslate(-finalBitmap.getWidth() / 2.0F, -finalBitmap.getHeight() / 2.0F);
                    matrix.postTranslate(finalBitmap.getWidth() / 2.0F, finalBitmap.getHeight() / 2.0F);
                    // outShift is reset only on this branch; for a pure Z rotation, the dmin
                    // values are added to whatever it already held, so callers must pass a zeroed
                    // point.
                    outShift.x = Float.MAX_VALUE;
                    outShift.y = Float.MAX_VALUE;
                    float[][] points = new float[][]{
                            new float[]{0.0F, 0.0F},
                            new float[]{finalBitmap.getWidth(), 0.0F},
                            new float[]{finalBitmap.getWidth(), finalBitmap.getHeight()},
                            new float[]{0.0F, finalBitmap.getHeight()}};

                    // The smallest mapped corner coordinates give where the top-left of the tilted
                    // image lands, because createBitmap shifts its output so that corner sits at
                    // 0,0.
                    for(int i = 0; i < 4; ++i) {
                        float[] p = points[i];
                        matrix.mapPoints(p);
                        if (p[0] < outShift.x) {
                            outShift.x = p[0];
                        }
                        if (p[1] < outShift.y) {
                            outShift.y = p[1];
                        }
                    }

                    Bitmap x_rotated = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
                    finalBitmap.recycle();
                    finalBitmap = x_rotated;
                }


                // The centring offset from the Z rotation is added on top of the tilt shift.
                outShift.x += dmin_x;
                outShift.y += dmin_y;

                // Opacity is applied last, to the final bitmap, as an alpha from 0 to 255.
                ImageEffectFilter.adjustAlpha((int) (opacity * 255.0F), finalBitmap);
            }
            return finalBitmap;
        }
    }

    /**
     * Bakes effects in this order: feather and blur, then a resize to w x h when setSize is true,
     * then a drop shadow on a padded canvas. Each step recycles the bitmap it replaces, so only
     * the returned bitmap stays valid; activity serves as the Context for RenderScript.
     */
    public static Bitmap applyEffects(ActivityPaintEdit activity, Bitmap out, float scale, boolean setSize, int w, int h, int featherX, int featherY, int featherRadius, boolean shadowEnabled, int shadowDx, int shadowDy, int shadowBlur, int shadowColor) {
        // applyFeatherBlur reads the size of out first, so out must be non-null here even though
        // later steps check for null.
        out = applyFeatherBlur(activity, out, featherX, featherY, featherRadius);

        if (out != null && setSize && (w != out.getWidth() || h != out.getHeight())) {
            Bitmap scaled = Bitmap.createScaledBitmap(out, w, h, true);
            out.recycle();
            out = scaled;
        }

        if (shadowEnabled && (shadowDx != 0 || shadowDy != 0 || shadowBlur != 0) && shadowColor != 0 && out != null) {
            // The padding margin is 50 divided by scale, at least 2, rounded up to an even number;
            // for example, scale 3 gives 16, and scale 7 gives 7 and then 8.
            int off = (int) (50.0F / scale);
            off = Math.max(off, 2);
            off += off % 2 == 1 ? 1 : 0;

            // Each axis gets room for the offset, twice the blur radius and the margin; for
            // example, dx 10, blur 5 and off 16 give padX 36.
            int padX = Math.abs(shadowDx) + Math.abs(shadowBlur * 2) + off;
            int padY = Math.abs(shadowDy) + Math.abs(shadowBlur * 2) + off;

            Bitmap shadowBitmap = Bitmap.createBitmap(
                    out.getWidth() + padX,
                    out.getHeight() + padY,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas();
            canvas.setBitmap(shadowBitmap);

            if (shadowBlur != 0 || shadowDx != 0 || (shadowDy != 0 && shadowColor != 0)) {
                // extractAlpha yields an alpha-only mask, so the colour of the shadow paint fills
                // the shape's silhouette, blurred when shadowBlur is nonzero.
                Bitmap shadowSrc = out.extractAlpha();
                Paint shadowPaint = new Paint();
                shadowPaint.setColor(shadowColor);
                if (shadowBlur != 0) {
                    shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));
                }
                // The mask is placed at half the padding plus the offset; with padX 36 and dx 10
                // it starts 28 pixels in, while the image starts at 18.
                canvas.drawBitmap(shadowSrc, padX / 2 + shadowDx, padY / 2 + shadowDy, shadowPaint);
                shadowSrc.recycle();
            }

            // The image is drawn after the shadow so it stays on top, centred in the padded
            // bitmap.
            canvas.drawBitmap(out, padX / 2, padY / 2, new Paint(Paint.ANTI_ALIAS_FLAG));
            out.recycle();
            out = shadowBitmap;
        }

        return out;
    }
    /**
     * Feathers the edges with featherEdges and then blurs the whole bitmap with RenderScript.
     * bitmap must be non-null, and the result may be the same object or a new one.
     */
    public static Bitmap applyFeatherBlur(Context context, Bitmap bitmap, int factorX, int factorY, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Both factors select mode 2, X alone selects mode 0 and Y alone selects mode 1. The fade
        // distance uses integer arithmetic; for example, 200x100 with factor 10 gives 100*10/25/2
        // = 20 pixels.
        if (factorX != 0 && factorY != 0) {
            bitmap = featherEdges(2, Math.min(width, height) * factorX / 25 / 2, bitmap);
        } else if (factorX != 0) {
            bitmap = featherEdges(0, Math.min(width, height) * factorX / 25 / 2, bitmap);
        } else if (factorY != 0) {
            bitmap = featherEdges(1, Math.min(width, height) * factorY / 25 / 2, bitmap);
        }

        if (radius != 0) {
            // Blur a downscaled copy, then scale it back to the original size.
            float factor = 1.0f - radius / 50.0f;
            // The downscale factor is (1 - radius/50)/8, so radius 10 gives 0.1 and a 200x100
            // bitmap is blurred at 20x10. ScriptIntrinsicBlur accepts radii in (0, 25], so radius
            // must stay within 1..25.
            factor = factor / 8.0f;
            Bitmap scaledEdges = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * factor), Math.round(bitmap.getHeight() * factor), false);

            if (bitmap != scaledEdges) {
                bitmap.recycle();
            }

            // The output Allocation needs its own mutable bitmap, so the scaled input is copied;
            // the result is written back into that copy after forEach.
            Bitmap blurred = scaledEdges.copy(scaledEdges.getConfig(), true);
            RenderScript rsContext = RenderScript.create(context);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext));
            Allocation input = Allocation.createFromBitmap(rsContext, scaledEdges);
            Allocation output = Allocation.createFromBitmap(rsContext, blurred);
            blur.setRadius(radius);
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(blurred);
            // The RenderScript objects are destroyed right after use, and a new context is created
            // on every call.
            input.destroy();
            output.destroy();
            blur.destroy();
            rsContext.destroy();
            scaledEdges.recycle();

            // Scaling back uses the size of bitmap with filtering off, so each low-resolution
            // pixel is stretched over a block.
            bitmap = Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), false);
            if (blurred != bitmap) {
                blurred.recycle();
            }
        }

        return bitmap;
    }

    /**
     * Fades the alpha over dist pixels starting from transparent pixels and writes the result back
     * into bitmap, which must be mutable for setPixels. A null bitmap or a dist of 0 returns the
     * input untouched.
     */
    public static Bitmap featherEdges(int mode, int dist, Bitmap bitmap) {
        if (bitmap != null && dist != 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // convertedPixels is the working grid that the fill reads and marks; outputPixels
            // keeps the original colours and receives the faded alpha.
            int[] convertedPixels = new int[width * height];
            int[] outputPixels = new int[width * height];

            bitmap.getPixels(convertedPixels, 0, width, 0, 0, width, height);

            bitmap.getPixels(outputPixels, 0, width, 0, 0, width, height);

            // Modes 0 and 2 clear the one-pixel border so the fill starts from the image edge.
            if (mode == 0 || mode == 2) {
                for (int x = 0; x < width; ++x) {
                    convertedPixels[x] = 0;
                    convertedPixels[x + (height - 1) * width] = 0;

                    outputPixels[x] = 0;
                    outputPixels[x + (height - 1) * width] = 0;
                }

                for (int y = 0; y < height; ++y) {
                    convertedPixels[y * width] = 0;
                    convertedPixels[y * width + width - 1] = 0;

                    outputPixels[y * width] = 0;
                    outputPixels[y * width + width - 1] = 0;
                }
            }

            // Mode 0 stops after the first pixel, (0,0), which the border clearing made
            // transparent, so a single fill starts from that corner; modes 1 and 2 test every
            // pixel.
            HashSet<Point> points = new HashSet<Point>();
            ArrayList<Integer> hiddenPixels = new ArrayList<Integer>();
            boolean breakWhenComplete = true;
            for (int i = 0; i < height && breakWhenComplete; ++i) {
                for (int j = 0; j < width; ++j) {
                    Iterator<Integer> iterator = hiddenPixels.iterator();

                    // Pixels marked opaque in the previous step are set back to 0 before the next
                    // pixel is tested.
                    while (iterator.hasNext()) {
                        Integer hiddenPixel = iterator.next();
                        convertedPixels[hiddenPixel] = 0;
                    }

                    int index = i * width + j;
                    if (convertedPixels[index] == 0) {
                        // floodFill starts at the transparent pixel (j, i) and returns the points
                        // it reaches; each point is an IndexPoint whose index the loop below uses
                        // as its distance from the start.
                        ArrayList<? extends Point> pixelsInBounds = DrawShapeYouqitong.floodFill(true, false, null, convertedPixels, width, height, j, i, 0, dist, Integer.MAX_VALUE);
                        hiddenPixels.clear();
                        // Every pixel still 0 after the fill is set to opaque black and recorded
                        // for restoring in the next step; this rescans the whole grid for each
                        // fill.
                        for (int i2 = 0; i2 < height; ++i2) {
                            for (int j2 = 0; j2 < width; ++j2) {
                                int index2 = i2 * width + j2;
                                if (convertedPixels[index2] == 0) {
                                    convertedPixels[index2] = '\uff00' << 16;
                                    hiddenPixels.add(index2);
                                }
                            }
                        }

                        points.clear();
                        points.addAll(pixelsInBounds);

                        // Fade the alpha by the distance from the edge.
                        for (Point point : points) {
                            DrawShapeYouqitong.IndexPoint indexPoint = (DrawShapeYouqitong.IndexPoint) point;
                            int pixel = point.y * width + point.x;

                            // The new alpha is (dist - index)/dist of the original; for example,
                            // dist 20, index 5 and alpha 255 give 191, while index 0 keeps full
                            // alpha.
                            int alpha = (int) ((float) (dist - indexPoint.index) / (float) dist * (float) (outputPixels[pixel] >> 24 & 255));
                            // Red and green are kept here and blue is ORed in below, so only the
                            // alpha byte changes.
                            alpha = alpha << 24 | (outputPixels[pixel] >> 16 & 255) << 16 | (outputPixels[pixel] >> 8 & 255) << 8;

                            outputPixels[pixel] = alpha | outputPixels[pixel] & 255;
                        }
                    }
                    if (mode == 0) {
                        breakWhenComplete = false;
                        break;
                    }
                }
            }
            // setPixels writes the result into the same bitmap object, which is then returned.
            bitmap.setPixels(outputPixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Masks the image to a rounded rectangle with the given corner radii and recycles the source.
     * If either radius is 0, the source is returned as is.
     */
    public static Bitmap roundCorners(int radiusX, int radiusY, Bitmap sourceImage) {

        if (radiusX != 0 && radiusY != 0) {
            //创建背景图片
            Bitmap targetImage = Bitmap.createBitmap(sourceImage.getWidth(), sourceImage.getHeight(), sourceImage.getConfig());
            //创建画布
            Canvas canvas = new Canvas(targetImage);
            canvas.drawARGB(0, 0, 0, 0);
            Paint paint = new Paint();
            paint.setAntiAlias(true);//防止边缘产生锯齿
            paint.setColor(Color.BLACK);
            RectF rectF = new RectF(0, 0, targetImage.getWidth(), targetImage.getHeight());//矩形
            Rect rect = new Rect(0, 0, targetImage.getWidth(), targetImage.getHeight());
            //在画布上绘制圆角矩形
            canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
            //设置相交模式
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // SRC_IN keeps source pixels only where the black rounded rectangle was drawn, so the
            // corners become transparent.
            canvas.drawBitmap(sourceImage, rect, rect, paint);

            sourceImage.recycle();
            return targetImage;
        } else {
            return sourceImage;
        }
    }

    /**
     * Clears the rectangle from (startX, startY) to (lastX, lastY) on every canvas, at most once
     * per pass. Returns true when it drew now or earlier in the pass, and false when locked or
     * suppressed blocks it.
     */
    public final boolean drawClearRect(Canvas... canvases) {
        if(!locked && !suppressed && !rectDrawn) {
            rectDrawn = true;

            Canvas[] canvasArray = canvases;
            int count = canvases.length;

            for(int index = 0; index < count; ++index) {
                Canvas canvas = canvasArray[index];
                canvas.drawRect(new RectF(startX, startY, lastX, lastY), clearPaint);
            }

            return true;
        } else {
            return rectDrawn;
        }
    }

    /**
     * Draws a copy of the stored bitmap, sized to pixelsWidth x pixelsHeight, at (startX, startY);
     * the stored bitmap itself is never recycled here. The copy is scaled up by scale before
     * transformBitmap and back down afterwards, and the shift is divided to match.
     */
    public final void drawBitmap(float startX, float startY, float pixelsWidth, float pixelsHeight, Canvas... canvases) {
        int realWidth = Math.round(pixelsWidth);
        int realHeight = Math.round(pixelsHeight);
        int x = Math.round(startX);
        int y = Math.round(startY);

        Bitmap cloned = this.bitmap.copy(this.bitmap.getConfig(), true);
        Bitmap tempBitmap = cloned;
        if(cloned != null && (realWidth != cloned.getWidth() || realHeight != cloned.getHeight())) {
            tempBitmap = Bitmap.createScaledBitmap(cloned, realWidth, realHeight, true);
            cloned.recycle();
        }
        PointF mins = new PointF();
        float scaledWidth = (float)tempBitmap.getWidth() * this.scale;
        float scaledHeight = (float)tempBitmap.getHeight() * this.scale;
        if(this.scale != 1.0F) {
            cloned = Bitmap.createScaledBitmap(tempBitmap, (int)scaledWidth, (int)scaledHeight, true);
            tempBitmap.recycle();
            tempBitmap = cloned;
        }

        tempBitmap = transformBitmap(tempBitmap, rotationZ, rotationX, rotationY, opacity, mins);
        // A rotation changes the bounding box, so the size to scale back from becomes the
        // transformed bitmap's size; without rotation it stays the size from before the transform.
        if(rotationZ % 360.0F != 0.0F || rotationX % 360.0F != 0.0F || rotationY % 360.0F != 0.0F) {
            scaledWidth = (float)tempBitmap.getWidth();
            scaledHeight = (float)tempBitmap.getHeight();
        }

        if(this.scale != 1.0F) {
            cloned = Bitmap.createScaledBitmap(tempBitmap, (int)(scaledWidth / this.scale), (int)(scaledHeight / this.scale), true);
            tempBitmap.recycle();
            tempBitmap = cloned;
            // Example with scale 2, a 100x50 target and a 90-degree turn: 200x100 becomes 100x200
            // with shift (50, -50), then scales back to 50x100 with shift (25, -25), so the image
            // stays centred on the target rectangle.
            mins.x /= this.scale;
            mins.y /= this.scale;
        }

        Paint paint = this.createPaint2();
        Canvas[] canvasArray = canvases;
        int count = canvases.length;

        for(int index = 0; index < count; ++index) {
            Canvas canvas = canvasArray[index];
            canvas.drawBitmap(tempBitmap, (float)x + mins.x, (float)y + mins.y, paint);
        }

        tempBitmap.recycle();
    }

    /**
     * Example with scale 1, origin (10,10), position (30,20) and a 100x50 bitmap: alignLeft 20 and
     * alignTop 10 give (10 - 80/2, 10 - 40/2) = (-30, -10). origin, position and bitmap must all
     * be non-null.
     */
    public PointF computeCenter() {
        float alignLeft = position.x*scale-origin.x*scale;
        float alignTop = position.y*scale-origin.y*scale;
        return new PointF(origin.x*scale-(bitmap.getWidth()*scale-alignLeft)/2.0F,
                origin.y*scale-(bitmap.getHeight()*scale-alignTop)/2.0F);
    }

    public Paint createPaint2() {
        return new Paint();
    }

    /**
     * Returns 30 divided by scale, truncated; scale 2 gives 15, and scale 0.5 gives 60.
     */
    public final int getMinSize() {
        return (int) (30 / scale);
    }

    public float getScaledHeight() {
        return (float)bitmap.getHeight() * scale;
    }

    public float getScaledWidth() {
        return (float)bitmap.getWidth() * scale;
    }

    /**
     * True only when both sides of the start-to-last rectangle exceed getMinSize; a side equal to
     * it fails the test.
     */
    public final boolean isLargeEnough() {
        return Math.abs(this.startX - this.lastX) <= getMinSize() ? false : Math.abs(this.startY - this.lastY) > getMinSize();
    }

    /**
     * True when hitTest must redraw: a forced redraw, a visible shadow (enabled, with nonzero
     * colour and some offset or blur), any feather or blur, a rotation that is not a multiple of
     * 360, an opacity other than 1, or a shift.
     */
    public final boolean hasEffects() {
        return needsRedraw
                || (shadowEnabled && (shadowBlur != 0 || shadowDx != 0 || shadowDy != 0) && shadowColor != 0) ||
                (featherX != 0 || featherY != 0 || featherRadius != 0) ||
                rotationZ % 360.0F != 0.0F || rotationX % 360.0F != 0.0F || rotationY % 360.0F != 0.0F ||
                opacity != 1.0F || shiftX != 0 || shiftY != 0;
    }

    /**
     * Runs the base handling first. ACTION_DOWN then resets the pass flags. A MOVE or UP at the
     * start point while pendingX is set is ignored, and an UP of that kind also clears pendingX
     * and pendingY. Any other MOVE or UP invalidates the view.
     */
    @Override
    public final void drawEffect(Bitmap unscaledBitmap, Bitmap overlay, ViewPaint viewPaint, int type, float x, float y, Canvas... canvases) {
        super.drawEffect(unscaledBitmap, overlay, viewPaint, type, x, y, canvases);

        if(type == MotionEvent.ACTION_DOWN) {
            pending = false;
            rectDrawn = false;
            suppressed = false;
        } else if(type == MotionEvent.ACTION_MOVE) {
            if (pendingX != null && startX == x && startY == y) {
                return;
            }

            viewPaint.invalidate();
        } else if(type == MotionEvent.ACTION_UP) {
            if (pendingX != null && startX == x && startY == y) {
                pendingY = null;
                pendingX = null;
                return;
            }

            viewPaint.invalidate();
        }
    }

    /**
     * Returns the selection size as WIDTHxHEIGHT with truncated values, or 0x0 when either side is
     * not above getMinSize; for example, start (0,0) and cur (120.7,40) with a min size of 30 give
     * 120x40.
     */
    @Override
    public final String getName() {
        float rectWidth = Math.abs(curX - startX);
        float realHeight = Math.abs(curY - startY);
        return Math.abs(curX - startX) > getMinSize() && Math.abs(curY - startY) > getMinSize() ? (int) rectWidth + "x" + (int) realHeight : "0x0";
    }

    @Override
    public final void attach(Paint paint, PaintCallback callback) {
        this.paint = paint;
        this.owner = callback;
        // The three static paints are built once, guarded by clearPaint alone, and shared by every
        // instance.
        if (clearPaint == null) {
            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setAntiAlias(true);
            clearPaint.setDither(true);
            clearPaint.setStrokeWidth(1.0F);
            clearPaint.setStrokeJoin(Paint.Join.MITER);
            clearPaint.setStrokeCap(Paint.Cap.BUTT);
            // CLEAR mode erases whatever the rectangle covers to transparent, so the colour and
            // alpha of this paint do not affect the result.
            clearPaint.setAlpha(0);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            clearPaint.setStyle(Paint.Style.FILL);
            dashedDarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dashedDarkPaint.setAntiAlias(true);
            dashedDarkPaint.setDither(true);
            dashedDarkPaint.setStyle(Paint.Style.STROKE);
            // Both outlines are 5 pixels wide, with dashes 10 on and 10 off.
            dashedDarkPaint.setStrokeWidth((float)(2 * 2 + 1));
            dashedDarkPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F));
            dashedDarkPaint.setColor(Color.BLACK);
            dashedDarkPaint.setStrokeJoin(Paint.Join.MITER);
            dashedDarkPaint.setStrokeCap(Paint.Cap.BUTT);
            dashedLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dashedLightPaint.setAntiAlias(true);
            dashedLightPaint.setDither(true);
            dashedLightPaint.setStyle(Paint.Style.STROKE);
            dashedLightPaint.setStrokeWidth((float)(2 * 2 + 1));
            dashedLightPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F));
            dashedLightPaint.setColor(-1);
            dashedLightPaint.setStrokeJoin(Paint.Join.MITER);
            dashedLightPaint.setStrokeCap(Paint.Cap.BUTT);
        }
    }

    /**
     * Draws the dashed selection frame onto canvas while pendingX and pendingY are set and the
     * selection is large enough, and always returns null. The 2.5 inset is half of the 5-pixel
     * stroke; the dark frame uses start and cur as given, while the light frame uses min and max
     * and is inset 5 more.
     */
    @Override
    public Bitmap createEffectBitmap(Bitmap canvasBitmap, Canvas canvas) {
        if (pendingY != null && pendingX != null && isLargeEnough()) {
            canvas.drawRect(this.startX * scale + 5f / 2, this.startY * scale + 5f / 2, this.curX * scale - 5f / 2, this.curY * scale - 5f / 2, dashedDarkPaint);
            canvas.drawRect(Math.min(startX, curX) * scale + 5f + 5f / 2, Math.min(startY, curY) * scale + 5f + 5f / 2, Math.max(startX, curX) * scale - 5f - 5f / 2, Math.max(startY, curY) * scale - 5f - 5f / 2, dashedLightPaint);
        }
        return null;
    }

    /**
     * Repaints the shape on the canvases and returns whether it did. Without a bitmap it returns
     * false. When not pending, it clears and redraws only if hasEffects is true and then returns
     * true; when pending, it only clears and returns the result of drawClearRect. Its curX and
     * curY are passed to drawBitmap as the width and height.
     */
    @Override
    public boolean hitTest(Bitmap unscaledBitmap, float startX, float startY, float curX, float curY, Canvas... canvases) {

        if (bitmap == null) {
            return false;
        } else {
            boolean clearRect = false;
            if (!pending) {
                if (hasEffects()) {
                    drawClearRect(canvases);
                    drawBitmap(startX, startY, curX, curY, canvases);
                    clearRect = true;
                }
            } else clearRect = drawClearRect(canvases);

            // Resetting rectDrawn and needsRedraw lets the next pass clear and draw again.
            this.rectDrawn = false;
            this.needsRedraw = false;
            return clearRect;
        }
    }

    /**
     * Frees the bitmap and sets it to null; after that, hitTest returns false, and the size
     * getters must not be called.
     */
    @Override
    public final void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Records the settings and bakes them into the stored bitmap, replacing it; each step that
     * makes a new bitmap recycles the old one. The effects apply to the current bitmap, so a
     * second call works on the result of the first.
     */
    public final void setEffects(ActivityPaintEdit activity, boolean setSize, int sizeX, int sizeY, int featherX, int featherY, int featherRadius, boolean shadowEnabled, int shadowDx, int shadowDy, int shadowBlur, int shadowColor) {
        this.featherX = featherX;
        this.featherY = featherY;
        this.featherRadius = featherRadius;
        this.shadowEnabled = shadowEnabled;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowBlur = shadowBlur;
        this.shadowColor = shadowColor;
        this.bitmap = applyEffects(activity, this.bitmap, scale, setSize, sizeX, sizeY, featherX, featherY, featherRadius, shadowEnabled, shadowDx, shadowDy, shadowBlur, shadowColor);
    }

}
