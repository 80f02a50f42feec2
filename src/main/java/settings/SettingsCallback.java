package settings;

/**
 * Something an activity holds for its lifetime (e.g. a banner's close callback); the activity
 * calls release() when it is destroyed.
 */
public interface SettingsCallback {
    void release();
}
