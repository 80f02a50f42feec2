package app.request;

/**
 * How a decoded image is turned before it shows, in degrees clockwise.
 */
public final class ScaleTypeHolder {
    /** The image as decoded. */
    public static final ScaleTypeHolder DEFAULT = new ScaleTypeHolder(0);

    public final int degrees;

    public ScaleTypeHolder(int degrees) {
        this.degrees = degrees;
    }
}
