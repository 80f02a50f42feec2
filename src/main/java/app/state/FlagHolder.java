package app.state;

/**
 * A boolean that threads share: callers read and set value and synchronize on the holder
 * itself when the test and the change must happen together.
 */
public class FlagHolder {

    public volatile boolean value;

    public FlagHolder(boolean value) {
        this.value = value;
    }
}
