// Stand-in for Fresco's Supplier (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package supply;

/**
 * Supplies a value.
 */
public interface ValueSupplier {
    Object get();
}
