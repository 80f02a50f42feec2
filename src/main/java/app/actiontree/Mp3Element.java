/*
 * Audio action backed by an mp3 file in the app's temp directory, with speed, start offset and
 * fade time; measure() shrinks as speed rises.
 */
package app.actiontree;

import app.core.MainApplication;
import app.video.ui.VideoProject;

import java.util.UUID;

public final class Mp3Element extends AudioAction {
    public float speed;
    public float startOffset;
    public String fileName;
    public float fadeTime;

    /**
     * A new element starts at speed 1 with no offset or fade, and a random UUID file name.
     */
    public Mp3Element(VideoProject vd) {
        super(vd);
        this.speed = 1.0F;
        this.startOffset = 0.0F;
        this.fadeTime = 0.0F;
        this.fileName = (UUID.randomUUID() + ".mp3");
    }

    @Override
    public final String[] getResourcePaths() {
        return new String[0];
    }

    @Override
    public final String getFormattedPath() {
        return MainApplication.getTempDir() + this.fileName;
    }

    @Override
    public final ElementNode duplicate() {
        ElementNode localElementNode = new Mp3Element(this.context);
        localElementNode.cloneFrom(this);
        return localElementNode;
    }

    /**
     * Length is divided by speed, truncated to int and added to offset: offset 100, length 300 and
     * speed 1.5 give 100 + 200 = 300.
     */
    @Override
    public final int measure() {
        return this.offset + (int) (this.length / this.speed);
    }

    /**
     * The mp3 fields are copied only from another Mp3Element; any other source copies just the
     * base fields.
     */
    @Override
    public final void copyFrom(ElementNode paramElementNode) {
        super.copyFrom(paramElementNode);
        if ((paramElementNode instanceof Mp3Element)) {
            this.fileName = ((Mp3Element) paramElementNode).fileName;
            this.startOffset = ((Mp3Element) paramElementNode).startOffset;
            this.speed = ((Mp3Element) paramElementNode).speed;
            this.fadeTime = ((Mp3Element) paramElementNode).fadeTime;
        }
    }
}
