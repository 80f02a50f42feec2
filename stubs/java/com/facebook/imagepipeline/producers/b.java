// Stand-in for Fresco's BaseConsumer (com.facebook.imagepipeline.producers, shrunk name b): the callbacks a
// producer's consumer implements (cancellation, failure, new result with status flags, progress).
package com.facebook.imagepipeline.producers;

public abstract class b<T> {

    /** Status flag of a producer's last result (Consumer.IS_LAST). */
    public static final int IS_LAST = 1;

    /** Whether status marks the last result (isLast). */
    public static boolean e(int status) {
        return (status & IS_LAST) == IS_LAST;
    }

    /** onCancellationImpl */
    protected abstract void g();

    /** onFailureImpl */
    protected abstract void h(Throwable throwable);

    /** onNewResultImpl */
    protected abstract void i(int status, T result);

    /** onProgressUpdateImpl */
    protected abstract void j(float progress);
}
