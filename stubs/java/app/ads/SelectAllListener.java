// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import template.TemplateProvider;

/**
 * The UI engine's version and template provider, once the UI engine is loaded (null before).
 */
public final class SelectAllListener {
    public static String uiEngineVersion;
    public static TemplateProvider templateProvider;

    private SelectAllListener() {
    }
}
