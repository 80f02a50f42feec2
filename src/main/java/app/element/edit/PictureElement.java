/*
 * Picture layer element that defaults its colour to black and adds a reversed flag, which copy and
 * copyFrom carry along.
 */
package app.element.edit;

import app.video.ui.VideoProject;

// 图片元素
public final class PictureElement extends ElementItem {
    public boolean reversed = false;

    public PictureElement(VideoProject l) {
        super(l);
        this.color = "#000000";
    }

    @Override
    public void copyFrom(ElementItem e) {
        super.copyFrom(e);
        // The cast throws ClassCastException when e is not a PictureElement.
        reversed = ((PictureElement) e).reversed;
    }

    @Override
    public ElementItem copy() {
        PictureElement item = new PictureElement(source);
        item.type = type;
        item.text = text;
        item.copyFrom(this);
        return item;
    }

}
