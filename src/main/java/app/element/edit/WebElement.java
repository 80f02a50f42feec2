/*
 * ElementItem variant that stores a URL, with a fixed default host, and a flag for opening it
 * inside the app, which starts true. copy and copyFrom carry both values over along with the base
 * fields, text and type.
 */
package app.element.edit;

import app.video.ui.VideoProject;

public final class WebElement
        extends ElementItem {
	
	public String url="baidu.com";
	public boolean openInApp=true;
	
	public WebElement(VideoProject project){
		super(project);
	}

	@Override
	public ElementItem copy(){
		WebElement newObj = new WebElement(source);
		newObj.text = text;
		newObj.type = type;
		newObj.copyFrom(this);
		return newObj;
	}
	/**
	 * @param element the element to copy
	 */
	@Override
	public void copyFrom(ElementItem element) {
		super.copyFrom(element);
		this.url=((WebElement)element).url;
		this.openInApp=((WebElement)element).openInApp;
	}
	
	
}
