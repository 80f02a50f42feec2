/*
 * Tree node that carries text style settings, with defaults set in the constructor. copyFrom
 * copies every setting from another TextAction, and toTextElement builds a new TextElement from
 * them.
 */
package app.actiontree;

import android.graphics.Color;

import com.ixnelor.android.editor.paint.ShaderType;

import java.util.Arrays;

import app.element.edit.TextElement;
import app.video.ui.VideoProject;

public final class TextAction extends ElementNode {
    public int padding;
    public int margin;
    public int lineSpacing;
    public int align;
    public float textSize;
    public int backColor;
    public ShaderType shader;
    public int[] colors;
    public boolean hasShadow;
    public boolean hasGlow;
    public boolean hasOutline;
    public boolean hasBorder;
    public String text;
    public String fontName;
    public int color;
    public boolean bold;
    public boolean italic;
    public boolean strike;
    public boolean underline;
    public int lineCount;
    public int maxLines;
    // the editor's advanced settings are open
    public boolean expand;

    /**
     * Defaults: text size 15, black text and back color, padding and margin 5, line spacing 2, a
     * line count of 1 with at most 10 lines, a single white gradient color and the font named
     * Default.
     */
    public TextAction(VideoProject p) {
        super(p);
        bold = false;
        italic = false;
        underline = false;
        strike = false;
        maxLines = 10;
        lineCount = 1;
        color = Color.BLACK;
        padding = 5;
        margin = 5;
        lineSpacing = 2;
        align = 0;
        textSize = 15;
        backColor = Color.BLACK;
        hasShadow = false;
        hasGlow = false;
        hasOutline = false;
        hasBorder = false;
        text = TextElement.DEFAULT_TEXT;
        shader = ShaderType.zuoyou;
        colors = new int[] { 0xffffffff };
        fontName = "Default";
    }

    @Override
    public ElementNode duplicate() {
        TextAction n = new TextAction(context);
        n.cloneFrom(this);
        return n;
    }

    @Override
    public void copyFrom(ElementNode f) {
        super.copyFrom(f);
        // f must be a TextAction, or the cast throws. colors is copied as a new array, so editing
        // one node's colors leaves the other's unchanged. The inherited length is copied here as
        // well.
        TextAction from = (TextAction) f;
        this.textSize = from.textSize;
        this.backColor = from.backColor;
        this.shader = from.shader;
        this.colors = Arrays.copyOf(from.colors, from.colors.length);
        this.hasShadow = from.hasShadow;
        this.hasGlow = from.hasGlow;
        this.hasOutline = from.hasOutline;
        this.hasBorder = from.hasBorder;
        this.text = from.text;
        this.fontName = from.fontName;
        this.color = from.color;
        this.padding = from.padding;
        this.margin = from.margin;
        this.lineSpacing = from.lineSpacing;
        this.length = from.length;
        this.underline = from.underline;
        this.bold = from.bold;
        this.italic = from.italic;
        this.align = from.align;
        this.strike = from.strike;
        this.lineCount = from.lineCount;
        this.maxLines = from.maxLines;
        this.expand = from.expand;
    }

    /**
     * Fields are written to a TextElement with no parent using the fixed pairing below, which does
     * not always follow the names. For example, padding, margin and lineSpacing become
     * strokeWidth, shadowWidth and shadowRadius, so the defaults give 5, 5 and 2, and maxLines 10
     * becomes lineSpacing. The gradient colors get a new array.
     */
    public TextElement toTextElement() {
        TextElement te = new TextElement(null);
        te.textSize = textSize;
        te.textColor = backColor;
        te.shaderType = shader;
        te.gradientColors = Arrays.copyOf(colors, colors.length);
        te.shadowEnabled = hasShadow;
        te.gradientEnabled = hasGlow;
        te.outlineEnabled = hasOutline;
        te.alignRight = hasBorder;
        te.text2 = text;
        te.fontName = fontName;
        te.strokeColor = color;
        te.strokeWidth = padding;
        te.shadowWidth = margin;
        te.shadowRadius = lineSpacing;
        te.bold = bold;
        te.italic = italic;
        te.fontIndex = align;
        te.underline = strike;
        te.letterSpacing = lineCount;
        te.lineSpacing = maxLines;
        return te;
    }
}
