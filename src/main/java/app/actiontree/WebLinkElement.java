/*
 * An ElementNode carrying a url; copyFrom needs a WebLinkElement source because it casts without a
 * check.
 */
package app.actiontree;

import app.video.ui.VideoProject;

public final class WebLinkElement extends ElementNode {
	/**
	 * The value new nodes start with; duplicates take the source's value instead.
	 */
	public String url="baidu.com";
	
	public WebLinkElement(VideoProject ctx) {
		super(ctx);
	}

	@Override
	public final void copyFrom(ElementNode anotherElement) {
		super.copyFrom(anotherElement);
		WebLinkElement webLinkElement = (WebLinkElement) anotherElement;
		url = webLinkElement.url;
	}

	@Override
	public final ElementNode duplicate() {
		WebLinkElement e=new WebLinkElement(this.context);
		e.cloneFrom(this);
		return e;
	}

}
