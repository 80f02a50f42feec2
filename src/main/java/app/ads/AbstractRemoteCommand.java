/*
 * Abstract HueTextWatcher subclass whose constructor passes its string straight up.
 */
package app.ads;

public abstract class AbstractRemoteCommand extends HueTextWatcher {
    public AbstractRemoteCommand(final String s) {
        super(s);
    }
}
