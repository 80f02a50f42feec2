/*
 * An audio element of a video project. It holds a source path plus width and height ratios.
 * copyFrom carries these over together with the base fields, and measure uses widthRatio to size
 * the element.
 */
package app.actiontree;

import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

public class AudioAction extends ElementNode {

	public String path;
	public float widthRatio = 1;
	public float heightRatio = 1;

	public AudioAction(VideoProject ctx) {
		super(ctx);
	}

	@Override
	public void copyFrom(ElementNode anotherElement) {
		super.copyFrom(anotherElement);
		if (anotherElement instanceof AudioAction) {
			AudioAction se = (AudioAction) anotherElement;
			path = se.path;
			widthRatio = se.widthRatio;
			heightRatio = se.heightRatio;
		}
	}

	@Override
	public int measure() {
		// The length is divided by widthRatio, then multiplied by scale and truncated. For
		// example, offset 100, length 3000, widthRatio 2 and scale 1 give 1600.
		return offset + (int)(length / widthRatio * scale);
	}

	public ElementNode duplicate() {
		ElementNode e=new AudioAction(this.context);
		e.cloneFrom(this);
		return e;
	}

	@Override
	public String[] getResourcePaths() {
		// Always a one-element array, holding path even when it has not been set.
		return new String[]{path};
	}

	public String getFormattedPath() {
		return VideoLibrary.resolveSourcePath(path, true);
	}

}
