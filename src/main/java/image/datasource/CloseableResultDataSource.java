/*
 * Producer-backed data source whose results are CloseableReference objects: releasing a stored
 * result closes it through CloseableReference.closeSafely, and reading a result goes through
 * cloneOrNull.
 */
package image.datasource;

import com.facebook.imagepipeline.producers.c0_2;
import com.facebook.imagepipeline.producers.e1_2;
import com.facebook.imagepipeline.producers.y0_2;

import reference.CloseableReference;

public final class CloseableResultDataSource<T> extends ProducerDataSource {
    /**
     * Construction starts the producer at once, through ProducerDataSource's constructor.
     */
    public CloseableResultDataSource(y0_2 producer, e1_2 context, c0_2 requestListener) {
        super(producer, context, requestListener);
    }

    @Override // com.facebook.datasource.AbstractDataSource
    public final void c(Object obj) {
        CloseableReference.closeSafely((CloseableReference) obj);
    }

    @Override // com.facebook.datasource.AbstractDataSource
    public final Object getResult() {
        // Callers get what CloseableReference.cloneOrNull returns, not the stored reference itself.
        return CloseableReference.cloneOrNull((CloseableReference) super.getResult());
    }
}
