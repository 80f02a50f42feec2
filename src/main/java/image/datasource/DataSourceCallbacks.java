/*
 * Receives producer events and forwards them to a ProducerDataSource: failures, new results and
 * progress go to the data source's h, j and i methods, and the request listener hears of a failure
 * or a final success only when the data source accepts the event.
 */
package image.datasource;

import com.facebook.datasource.AbstractDataSource;
import com.facebook.imagepipeline.producers.b;
import com.facebook.imagepipeline.producers.d_2;

import reference.CloseableReference;
import util.Checks;

public final class DataSourceCallbacks extends b<Object> {
    public final ProducerDataSource dataSource;

    public DataSourceCallbacks(ProducerDataSource producerDataSource) {
        this.dataSource = producerDataSource;
    }

    @Override // com.facebook.imagepipeline.producers.b
    public final void g() {
        AbstractDataSource dataSource = this.dataSource;
        // The nested synchronized block re-enters the same monitor, so c is read while the data
        // source's lock is held and that value goes to Checks.checkState.
        synchronized (dataSource) {
            boolean closed;
            synchronized (dataSource) {
                closed = dataSource.c;
            }
            Checks.checkState(closed);
        }
    }

    @Override // com.facebook.imagepipeline.producers.b
    public final void h(Throwable throwable) {
        ProducerDataSource producerDataSource = this.dataSource;
        // onFailure is reported only if h returns true for this throwable.
        if (producerDataSource.h(throwable, producerDataSource.producerContext.g)) {
            producerDataSource.producerListener.onFailure(producerDataSource.producerContext, throwable);
        }
    }

    @Override // com.facebook.imagepipeline.producers.b
    public final void i(int status, Object obj) {
        ProducerDataSource producerDataSource = this.dataSource;
        d_2 context = producerDataSource.producerContext;
        // The data source must be a CloseableResultDataSource, or this cast throws
        // ClassCastException.
        CloseableResultDataSource resultDataSource = (CloseableResultDataSource) producerDataSource;
        CloseableReference reference = CloseableReference.cloneOrNull((CloseableReference) obj);
        boolean isLast = b.e(status);
        // onSuccess fires only when isLast, taken from b.e(status), is true and j accepted the
        // reference; other results reach j without notifying the listener.
        if (resultDataSource.j(reference, isLast, context.g) && isLast) {
            resultDataSource.producerListener.onSuccess(resultDataSource.producerContext);
        }
    }

    @Override // com.facebook.imagepipeline.producers.b
    public final void j(float progress) {
        this.dataSource.i(progress);
    }
}
