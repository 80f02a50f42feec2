/*
 * Element holding one extra id, label2, which duplicate() and copyFrom() carry over.
 */
package app.actiontree;

import app.video.ui.VideoProject;

public final class StringElement extends ElementNode {
    public String label2;

    public StringElement(VideoProject vd) {
        super(vd);
    }

    @Override
    public final ElementNode duplicate() {
        ElementNode localStringElement = new StringElement(this.context);
        localStringElement.cloneFrom(this);
        return localStringElement;
    }

    @Override
    public final int measure() {
        // Finds the VideoProject keyed by resourceKey, then the action whose id is label2 in its
        // parent project, and returns that action's height times scale plus offset: height 30,
        // scale 2 and offset 10 give 70.
        int tickCount = this.offset;
        int scale = this.scale;
        return ((VideoProject) this.context.findElement(this.resourceKey)).getParentProject().findActionById(this.label2).getHeight() * scale + tickCount;
    }

    @Override
    public final void copyFrom(ElementNode m) {
        super.copyFrom(m);
        if ((m instanceof StringElement))
            this.label2 = ((StringElement) m).label2;
    }
}
