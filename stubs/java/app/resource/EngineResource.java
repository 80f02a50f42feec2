// Stand-in for Fresco's CloseableReference (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package app.resource;

import app.reference.ResourceReference;

/**
 * A handle on a shared reference: each clone is another handle, and close() gives the handle back once.
 */
public class EngineResource {
    private final ResourceReference reference;
    private boolean closed;

    public EngineResource(Object value) {
        this(new ResourceReference(value));
    }

    private EngineResource(ResourceReference reference) {
        this.reference = reference;
    }

    public static boolean isValid(EngineResource resource) {
        return resource != null && resource.isValid();
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    public static EngineResource cloneOrNull(EngineResource resource) {
        if (resource == null) {
            return null;
        }
        synchronized (resource) {
            if (!resource.isValid()) {
                return null;
            }
            resource.reference.addReference();
            return new EngineResource(resource.reference);
        }
    }

    /**
     * Returns another handle on the same reference, which the caller must close; null when this one is closed.
     */
    public synchronized ResourceReference getReference() {
        if (closed) {
            return null;
        }
        reference.addReference();
        return reference;
    }

    /**
     * Hook for when the resource leaves a cache.
     */
    public void onRemoved() {
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            reference.close();
        }
    }

    public static void closeSafely(EngineResource resource) {
        if (resource != null) {
            resource.close();
        }
    }
}
