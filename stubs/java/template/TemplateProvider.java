// Stand-in for the HMS ads SDK's template provider interface (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package template;

import java.util.List;

/**
 * Provides the ids of templates that must not be used.
 */
public interface TemplateProvider {
    List<String> getBlackTemplateIds();
}
