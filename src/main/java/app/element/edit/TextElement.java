/*
 * ElementItem variant that holds text styling: size, color, font, spacing, stroke, shadow,
 * gradient and alignment settings, with a default string loaded from app resources. copy creates a
 * new element on the same project with the same text and type, and copyFrom copies the base fields
 * plus every style field. clampSize rounds a size to three decimals and limits it to the range 1
 * to 1000.
 */
package app.element.edit;

import android.graphics.Color;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ShaderType;

import java.util.Arrays;
import java.util.Locale;

import app.core.MainApplication;
import app.video.ui.VideoProject;

public final class TextElement
        extends ElementItem {
	/**
	 * This is read once, when the class initializes, so MainApplication.instance must already be
	 * set by then.
	 */
	public static final String	DEFAULT_TEXT = MainApplication.instance.getResources().getString(R.string.shuruwenzi);



	public boolean bold=false;

	public boolean italic=false;

	public boolean underline=false;

	public int lineSpacing=10;

	public int letterSpacing=1;

	/**
	 * Always reports false for text elements, whatever the base class returns.
	 */
	@Override
	public boolean isVisible(){
		return false;

	}
	public int strokeColor=Color.BLACK;

	public int strokeWidth=5;

	public int shadowWidth=5;

	public int shadowRadius=2;



	/**
	 * Locale.US makes the formatted number use a dot as the decimal separator, so Float.valueOf
	 * parses it in any device locale. For example, 0.4 becomes 1, 12.34567 becomes 12.346, and
	 * 5000 becomes 1000.
	 */
	public static float clampSize(float size) {
		float result = (float) Float.valueOf(String.format(Locale.US, "%1.3f", size));
		if (result < 1f) {
			result = 1f;
		} else if (result > 1000f) {
			result = 1000f;
		}
		return result;
	}



	public float textSize = 15f;
	public int textColor = Color.BLACK;

	public boolean shadowEnabled=false;

	/**
	 * 字型名稱
	 */
	public String fontName = "Default";



	public int fontIndex = 0;
	public boolean gradientEnabled=false;

	public boolean outlineEnabled=false;

	public boolean alignRight=false;
	
	public String text2 = DEFAULT_TEXT;
	public ShaderType shaderType= ShaderType.zuoyou;
	public int[] gradientColors=new int[]{Color.RED,Color.BLUE};

	@Override
	public ElementItem copy(){
		// The copy keeps the same id (text) and index (type) as this element.
		TextElement newObj = new TextElement(source);
		newObj.text=text;
		newObj.type=type;
		newObj.copyFrom(this);
		return newObj;
	}
	/**
	 * @param element the element to copy
	 */
	@Override
	public void copyFrom(ElementItem element) {
		super.copyFrom(element);
		// A source that is not a TextElement throws ClassCastException here, after super.copyFrom
		// has already copied the base fields but before any style field changes.
		TextElement textItem = (TextElement) element;
		this.textSize = textItem.textSize;
		textColor=((TextElement)element).textColor;
		shaderType=textItem.shaderType;
		// The colors are copied into a new array; sharing the source array would let a later
		// change to one element's gradient colors appear in the other.
		gradientColors = Arrays.copyOf(textItem.gradientColors, textItem.gradientColors.length);
		shadowEnabled=textItem.shadowEnabled;

		fontIndex=textItem.fontIndex;
		gradientEnabled=textItem.gradientEnabled;
		outlineEnabled=textItem.outlineEnabled;
		alignRight=textItem.alignRight;
		text2=textItem.text2;
		fontName=textItem.fontName;
		strokeColor=textItem.strokeColor;
		strokeWidth=textItem.strokeWidth;
		shadowWidth=textItem.shadowWidth;
		shadowRadius=textItem.shadowRadius;

		bold=textItem.bold;
		italic=textItem.italic;
		underline=textItem.underline;
		letterSpacing=textItem.letterSpacing;
		lineSpacing=textItem.lineSpacing;
	}

	public TextElement(VideoProject project){
		super(project);
		// This runs after the base constructor, so pivotY starts at 500 whatever value the base
		// sets.
		pivotY=500;
	}

}
