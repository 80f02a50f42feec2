/*
 * An ElementNode carrying text-style and transform settings, whose measure follows the
 * SpacerElement rule with reverse in place of flipped.
 */
package app.actiontree;

import app.video.ui.VideoProject;

public final class StyleElement extends ElementNode {
	
	public StyleElement(VideoProject ctx) {
		super(ctx);
	}

	@Override
	public final void copyFrom(ElementNode anotherElement) {
		super.copyFrom(anotherElement);
		// From a non-StyleElement source only the base fields are copied; the style fields keep
		// their values.
		if (anotherElement instanceof StyleElement) {
			StyleElement se = (StyleElement) anotherElement;
			autoSize = se.autoSize;
			gravity = se.gravity;
			enabled3 = se.enabled3;
			visibleBorder = se.visibleBorder;
			shadow = se.shadow;
			italic = se.italic;
			underline = se.underline;
			strikethrough = se.strikethrough;
			wrap = se.wrap;
			paddingLeft = se.paddingLeft;
			paddingTop = se.paddingTop;
			marginLeft = se.marginLeft;
			marginTop = se.marginTop;
			rotation = se.rotation;
			scaleX = se.scaleX;
			scaleY = se.scaleY;
			alpha2 = se.alpha2;
			reverse = se.reverse;
		}
	}

	public boolean autoSize=true;
	public int gravity=0;
	public boolean enabled3=true;
	
	/**
	 * All these flags start true, so a new node has every one of them on until changed.
	 */
	public boolean visibleBorder=true;
	public boolean shadow=true;
	public boolean italic=true;
	public boolean underline=true;
	public boolean strikethrough=true;
	public boolean wrap=true;
	
	public int paddingLeft=0;
	public int paddingTop=0;
	public float marginLeft=0;
	public float marginTop=0;
	public float rotation=0;
	public float scaleX=1;
	public float scaleY=1;
	public float alpha2=1;
	public boolean reverse=false;
	public float startX=0;
	public float startY=0;
	public boolean locked=false;
	
	@Override
	public final int measure() {
		// Example: offset 0, length 4, scale 1 gives 4 when not reversed and 8 when reversed.
		return offset + length * (scale * 2 - (reverse ? 0 : 1));
	}

	@Override
	public final ElementNode duplicate() {
		StyleElement e=new StyleElement(this.context);
		e.cloneFrom(this);
		return e;
	}

}
