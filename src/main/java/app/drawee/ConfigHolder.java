package app.drawee;

/**
 * The image loader that Fresco.initialize sets up for the whole app.
 */
public final class ConfigHolder {
    public static DraweeImageLoader imageLoader;
}
