// Stand-in for Fresco's cache-entry predicate (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package filter;

/**
 * Filters cache entries.
 */
public final class EntryFilter {
    private EntryFilter() {
    }

    /**
     * A condition on a cache entry.
     */
    public interface Condition {
    }
}
