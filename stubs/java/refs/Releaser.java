// Stand-in for Fresco's ResourceReleaser (com.facebook.common.references.ResourceReleaser), which the shrinker
// renamed: frees (or returns to its pool) a value once the last CloseableReference to it is closed.
package refs;

public interface Releaser<T> {
    void release(T value);
}
