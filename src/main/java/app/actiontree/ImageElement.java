/*
 * An ElementNode with an image source and aspect ratio; the source is its only resource path.
 */
package app.actiontree;

import app.video.ui.VideoProject;

public final class ImageElement extends ElementNode {

	public ImageElement(VideoProject ctx) {
		super(ctx);
	}

	@Override
	public final void copyFrom(ElementNode anotherElement) {
		super.copyFrom(anotherElement);
		ImageElement se = (ImageElement) anotherElement;
		source = se.source;
		ratio = se.ratio;
	}

	public String source;
	public float ratio = 1;

	@Override
	public final int measure() {
		// Example: offset 0, length 10, ratio 2, scale 3 gives 15; the float result is truncated.
		return offset + (int)(length / ratio * scale);
	}

	@Override
	public final ElementNode duplicate() {
		ImageElement e=new ImageElement(this.context);
		e.cloneFrom(this);
		return e;
	}

	@Override
	public final String[] getResourcePaths() {
		return new String[]{source};
	}

}
