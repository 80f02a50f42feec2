/*
 * Keeps a synchronized map from CacheKey to EngineResource so callers can share live resources by
 * key. activate stores a clone of a valid resource and closes the entry it replaced. acquire hands
 * back a fresh clone while the stored entry is still valid, and drops entries it finds invalid.
 * deactivate removes an entry, calls onRemoved on it and then closes it. removeIfSame removes an
 * entry only when it holds the same referent as the given resource.
 */
package app.ads.util;

import java.util.HashMap;

import ads.engine.CacheKey;
import util.Checks;
import app.logging.Logger;
import app.reference.ResourceReference;
import app.resource.EngineResource;

public final class ActiveResources {
    /**
     * Read and written only under this instance's lock in the methods here; values are the clones
     * that activate stores.
     */
    public HashMap activeEngineResources = new HashMap<>();

    public final synchronized EngineResource acquire(CacheKey cacheKey) {
        // getClass() throws NullPointerException for a null key before the map is touched.
        cacheKey.getClass();
        EngineResource active = (EngineResource) activeEngineResources.get(cacheKey);
        if (active != null) {
            // The resource's own monitor is held across the validity check and the clone, so both
            // happen under one lock on it.
            synchronized (active) {
                if (EngineResource.isValid(active)) {
                    return EngineResource.cloneOrNull(active);
                }
                // An invalid entry is removed so later lookups miss instead of finding it again;
                // the caller gets null.
                activeEngineResources.remove(cacheKey);
                Logger.warn(ActiveResources.class, "Found closed reference %d for key %s (%d)",
                        System.identityHashCode(active), cacheKey.getKeyString(),
                        System.identityHashCode(cacheKey));
            }
            return null;
        }
        // Reached only when no entry exists, so this also returns null.
        return active;
    }

    public final void activate(CacheKey key, EngineResource resource) {
        synchronized (this) {
            key.getClass();
            // An invalid resource is rejected before anything is stored.
            Checks.checkArgument(EngineResource.isValid(resource));
            // put returns the clone previously stored for this key, or null when there was none;
            // that clone is closed because the map no longer holds it.
            EngineResource.closeSafely(
                    (EngineResource) activeEngineResources.put(key, EngineResource.cloneOrNull(resource)));
            synchronized (this) {
                activeEngineResources.size();
            }
        }
    }

    public final void deactivate(CacheKey cacheKey) {
        cacheKey.getClass();
        EngineResource removed;
        // Only the removal runs under the lock; onRemoved and close run outside it.
        synchronized (this) {
            removed = (EngineResource) activeEngineResources.remove(cacheKey);
        }
        if (removed == null) {
            return;
        }
        try {
            // The finally block closes the removed resource even when onRemoved throws.
            removed.onRemoved();
        } finally {
            removed.close();
        }
    }

    // Removes the entry only while it still wraps the same underlying object as the given resource.
    public final void removeIfSame(CacheKey key, EngineResource resource) {
        synchronized (this) {
            key.getClass();
            resource.getClass();
            Checks.checkArgument(EngineResource.isValid(resource));
            EngineResource old = (EngineResource) activeEngineResources.get(key);
            if (old == null) {
                return;
            }
            // Both references taken here are closed by the finally block below, whatever the
            // outcome.
            ResourceReference oldRef = old.getReference();
            ResourceReference ref = resource.getReference();
            try {
                // Compares referents by identity; a null reference on either side leaves the map
                // unchanged, and the entry that stays is not closed.
                if (oldRef == null || ref == null || oldRef.get() != ref.get()) {
                    old = null;
                    return;
                }
                // On a match, the removed entry is still held in old, so the finally block closes
                // it.
                activeEngineResources.remove(key);
            } finally {
                ResourceReference.closeSafely(ref);
                ResourceReference.closeSafely(oldRef);
                EngineResource.closeSafely(old);
            }
            synchronized (this) {
                activeEngineResources.size();
            }
        }
    }
}
