/*
 * ElementItem variant that sets its color to black and adds two integer offsets. copy builds a new
 * element on the same project and carries over text and type, and copyFrom copies the base fields
 * plus both offsets.
 */
package app.element.edit;

import app.video.ui.VideoProject;

public final class ColorElement
        extends ElementItem {
	
	public int offsetX2=0;
	
	public int offsetY2=0;

	
	public ColorElement(VideoProject project){
		super(project);
		this.color="#000000";
	}

	@Override
	public ElementItem copy(){
		ColorElement newObj = new ColorElement(source);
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
		// The cast assumes the source is a ColorElement; any other ElementItem throws
		// ClassCastException.
		this.offsetY2=((ColorElement)element).offsetY2;
		this.offsetX2=((ColorElement)element).offsetX2;
	}
	
}
