/*
 * ElementItem variant with a single on/off flag that starts enabled. copy makes a new element on
 * the same project with the same text and type, and copyFrom copies the base fields and the flag.
 */
package app.element.edit;

import app.video.ui.VideoProject;

public final class ToggleElement
        extends ElementItem {
	public boolean enabled=true;
	
	public ToggleElement(VideoProject project){
		super(project);
	}

	@Override
	public ElementItem copy(){
		ToggleElement newObj = new ToggleElement(source);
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
		this.enabled=((ToggleElement)element).enabled;
	}
}
