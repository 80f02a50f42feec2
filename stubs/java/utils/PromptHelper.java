// Stand-in for the HMS ads SDK's prompt-dialog helper (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

/**
 * Shows the SDK's prompts; only its listener type is used here.
 */
public final class PromptHelper {
    private PromptHelper() {
    }

    /**
     * Told whether the user confirmed or cancelled a prompt.
     */
    public interface Listener {
        void onSuccess();

        void onCancel();
    }
}
