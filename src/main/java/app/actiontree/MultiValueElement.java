/*
 * An ElementNode holding a list of values that serve as its resource paths.
 */
package app.actiontree;

import java.util.ArrayList;

import app.video.ui.VideoProject;

public final class MultiValueElement extends ElementNode {

	public MultiValueElement(VideoProject ctx) {
		super(ctx);
	}

	@Override
	public final ElementNode duplicate() {
		MultiValueElement e = new MultiValueElement(this.context);
		e.cloneFrom(this);
		return e;
	}

	public ArrayList<String> values = new ArrayList<String>();

	@Override
	public final String[] getResourcePaths() {
		return values.toArray(new String[] {});
	}

	@Override
	public final void copyFrom(ElementNode anotherElement) {
		super.copyFrom(anotherElement);
		// Clearing first makes the list an exact copy of the source's values; the cast requires a
		// MultiValueElement.
		values.clear();
		MultiValueElement se = (MultiValueElement) anotherElement;
		values.addAll(se.values);
		this.length = se.length;
	}

}
