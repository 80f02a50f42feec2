// Stand-in for Fresco's CloseableReference (com.facebook.common.references.CloseableReference), which the
// shrunk copies name under several packages (reference, references, refs; also as reference.ReleasableReference):
// a reference-counted handle on a shared value; closing the last handle gives the value to its releaser.
package reference;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;

import factory.ReferenceHandler;
import refs.Releaser;

public final class CloseableReference<T> implements Cloneable, Closeable {

    /** The value shared by all clones, with the count of open handles. */
    private static final class Shared<T> {
        final T value;
        final Releaser<T> releaser;
        int count = 1;

        Shared(T value, Releaser<T> releaser) {
            this.value = value;
            this.releaser = releaser;
        }
    }

    private final Shared<T> shared;
    private boolean closed;

    private CloseableReference(Shared<T> shared) {
        this.shared = shared;
    }

    /** A first handle on value; stacktrace (kept by Fresco for leak reports) is not kept here. */
    public static <T> CloseableReference<T> of(T value, Releaser<T> releaser, ReferenceHandler handler, Throwable stacktrace) {
        return value == null ? null : new CloseableReference<>(new Shared<>(value, releaser));
    }

    /** The value, or null once this handle is closed. */
    public synchronized T get() {
        return closed ? null : shared.value;
    }

    /** A new handle on the same value; throws when this one is already closed. */
    @Override
    public synchronized CloseableReference<T> clone() {
        if (closed) {
            throw new IllegalStateException("reference is closed");
        }
        synchronized (shared) {
            shared.count++;
        }
        return new CloseableReference<>(shared);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        boolean last;
        synchronized (shared) {
            last = --shared.count == 0;
        }
        if (last && shared.releaser != null) {
            shared.releaser.release(shared.value);
        }
    }

    /** A clone of ref, or null when ref is null or closed. */
    public static <T> CloseableReference<T> cloneOrNull(CloseableReference<T> ref) {
        if (ref == null) {
            return null;
        }
        synchronized (ref) {
            return ref.closed ? null : ref.clone();
        }
    }

    public static ArrayList cloneListOrNull(Collection refs) {
        if (refs == null) {
            return null;
        }
        ArrayList<CloseableReference> clones = new ArrayList<>(refs.size());
        for (Object ref : refs) {
            clones.add(cloneOrNull((CloseableReference) ref));
        }
        return clones;
    }

    public static void closeSafely(CloseableReference ref) {
        if (ref != null) {
            ref.close();
        }
    }

    public static void closeListSafely(Iterable refs) {
        if (refs != null) {
            for (Object ref : refs) {
                closeSafely((CloseableReference) ref);
            }
        }
    }
}
