/*
 * Mutable set of shape, stroke, text, crop and effect values passed around through static slots:
 * getInstance and current() each create their object on first use, while the preset, last and
 * saved slots hold whatever other code assigns. copy() makes a separate snapshot for storing in
 * such a slot, so later edits to the live object's fields and rectangles do not reach the stored
 * one.
 */
package app.paint.dialog;

import android.graphics.Color;
import android.graphics.Rect;

import app.element.edit.TextElement;

public final class PaintSettings2 {
    /**
     * All six start null; only instance is filled here, by getInstance, so a preset read before
     * anything assigns it is null.
     */
    public static PaintSettings2 instance, firstPreset, secondPreset, thirdPreset, fourthPreset, fifthPreset;
    /**
     * Creates the object on first call and returns the same one after; current keeps a separate
     * slot, each filled by its own getter.
     */
    public static PaintSettings2 getInstance() {
        if (instance == null) instance = new PaintSettings2();
        return instance;
    }
    public int left,top,right;
    /**
     * Defaults: stroke width 2, radii 5, arrows 10 by 10, spacing 5, scale 1, opaque black colour,
     * visible and anti-aliased, other flags false.
     */
    public int strokeWidth = 2;
    public int radiusX = 5, radiusY = 5, color = Color.BLACK;
    public int arrowWidth = 10, arrowHeight = 10, spacing = 5;
    public float scale = 1f, pivotX, pivotY, angle;
    public int bottom,offsetX,offsetY,rotation,mode;
    public boolean filled = false, dashed = false, shadow = false;
    public Rect bounds;
    public TextElement textElement;
    public boolean bold = false, italic = false, visible = true;
    public boolean antiAlias = true;

    /**
     * Settings of the shape being placed; the save dialog makes it when missing.
     */
    public static PaintSettings2 current;
    /**
     * Slots the dialogs' "get back" link restores from, and the copies kept per shape kind when a
     * shape is committed.
     */
    public static PaintSettings2 lastSettings, savedPhotoEffect, savedImage, savedText, savedOther;

    public static PaintSettings2 current() {
        if (current == null) current = new PaintSettings2();
        return current;
    }

    /**
     * Shape placement in source pixels: right/bottom of cropRect hold width/height.
     */
    public Rect cropRect, sourceRect;
    public int startX, startY, srcWidth, srcHeight, cutWidth, cutHeight;
    public int roundX, roundY;
    public float xRotation, yRotation, zRotation, translateX, translateY;
    /**
     * Starts fully opaque at 1, with a black shadow colour.
     */
    public float alpha = 1f;
    public boolean shadowEnabled, outerBlurEnabled, innerBlurEnabled, featherEnabled;
    public int shadowSize, shadowColor = Color.BLACK, outerBlur, innerBlur, feather;
    public boolean stretch, keepRatio, keepOriginalRatio;
    /**
     * Picture placed on top of the shape, if any.
     */
    public android.graphics.Bitmap overlay;
    /**
     * Copies each field into a new object. Primitives and overlay are assigned directly, so both
     * objects share one Bitmap; each non-null Rect gets a new Rect with the same sides, and
     * textElement is replaced by its own copy(); null ones stay null.
     */
    public PaintSettings2 copy() {
        PaintSettings2 t = new PaintSettings2();
        t.left = left;
        t.top = top;
        t.right = right;
        t.bottom = bottom;
        t.offsetX = offsetX;
        t.offsetY = offsetY;
        t.rotation = rotation;
        t.mode = mode;
        t.strokeWidth = strokeWidth;
        t.radiusX = radiusX;
        t.radiusY = radiusY;
        t.color = color;
        t.arrowWidth = arrowWidth;
        t.arrowHeight = arrowHeight;
        t.spacing = spacing;
        t.scale = scale;
        t.pivotX = pivotX;
        t.pivotY = pivotY;
        t.angle = angle;
        t.filled = filled;
        t.dashed = dashed;
        t.shadow = shadow;
        t.bold = bold;
        t.italic = italic;
        t.visible = visible;
        t.antiAlias = antiAlias;
        t.startX = startX;
        t.startY = startY;
        t.srcWidth = srcWidth;
        t.srcHeight = srcHeight;
        t.cutWidth = cutWidth;
        t.cutHeight = cutHeight;
        t.roundX = roundX;
        t.roundY = roundY;
        t.xRotation = xRotation;
        t.yRotation = yRotation;
        t.zRotation = zRotation;
        t.translateX = translateX;
        t.translateY = translateY;
        t.alpha = alpha;
        t.shadowEnabled = shadowEnabled;
        t.outerBlurEnabled = outerBlurEnabled;
        t.innerBlurEnabled = innerBlurEnabled;
        t.featherEnabled = featherEnabled;
        t.shadowSize = shadowSize;
        t.shadowColor = shadowColor;
        t.outerBlur = outerBlur;
        t.innerBlur = innerBlur;
        t.feather = feather;
        t.stretch = stretch;
        t.keepRatio = keepRatio;
        t.keepOriginalRatio = keepOriginalRatio;
        t.overlay = overlay;
        if (cropRect != null) {
            t.cropRect = new Rect(cropRect);
        }
        if (sourceRect != null) {
            t.sourceRect = new Rect(sourceRect);
        }
        if (bounds != null) {
            t.bounds = new Rect(bounds);
        }
        // copy() on the text element returns a more general type, so it is cast back to
        // TextElement.
        if (textElement != null) {
            t.textElement = (TextElement) textElement.copy();
        }
        return t;
    }
}
