/*
 * An ElementNode with padding, scale and flip settings, copied only from another SpacerElement.
 */
package app.actiontree;

import app.video.ui.VideoProject;

public final class SpacerElement extends ElementNode {
	
	public SpacerElement(VideoProject ctx) {
		super(ctx);
	}

	@Override
	public final void copyFrom(ElementNode anotherElement) {
		super.copyFrom(anotherElement);
		// Other node types share only the base fields.
		if (anotherElement instanceof SpacerElement) {
			SpacerElement se = (SpacerElement) anotherElement;
			paddingLeft = se.paddingLeft;
			paddingTop = se.paddingTop;
			paddingRight = se.paddingRight;
			scaleX = se.scaleX;
			scaleY = se.scaleY;
			flipped = se.flipped;
		}
	}

	public int paddingLeft = 0;
	public int paddingTop = 0;
	public int paddingRight = 0;
	public float scaleX = 1;
	public float scaleY = 1;
	public boolean flipped = false;

	@Override
	public final int measure() {
		// The multiplier is scale*2-1, or scale*2 when flipped: offset 1, length 5, scale 2 gives
		// 16 unflipped and 21 flipped.
		return offset + length * (scale * 2 - (flipped ? 0 : 1));
	}

	@Override
	public final ElementNode duplicate() {
		SpacerElement e = new SpacerElement(this.context);
		e.cloneFrom(this);
		return e;
	}

}
