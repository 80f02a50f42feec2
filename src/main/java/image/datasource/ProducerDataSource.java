/*
 * Base data source that starts its producer as soon as it is constructed and, on close, may report
 * cancellation to its event listener and call the context's t().
 */
package image.datasource;

import com.facebook.datasource.AbstractDataSource;
import com.facebook.imagepipeline.producers.c0_2;
import com.facebook.imagepipeline.producers.e1_2;
import com.facebook.imagepipeline.producers.y0_2;

import listener.ProducerEventListener;
import singleton.SingletonHolder;

public abstract class ProducerDataSource<T> extends AbstractDataSource<T> {
    public final e1_2 producerContext;
    public final ProducerEventListener producerListener;

    public ProducerDataSource(y0_2 producer, e1_2 context, c0_2 requestListener) {
        SingletonHolder.ensureInit();
        this.producerContext = context;
        this.producerListener = requestListener;
        this.a = context.g;
        SingletonHolder.ensureInit();
        requestListener.c(context);
        SingletonHolder.ensureInit();
        SingletonHolder.ensureInit();
        // Context and listener are assigned before this call because DataSourceCallbacks reads
        // producerContext and producerListener, and the producer receives those callbacks here.
        producer.a(new DataSourceCallbacks(this), context);
        SingletonHolder.ensureInit();
        SingletonHolder.ensureInit();
    }

    @Override
    public final boolean close() {
        if (!super.close()) {
            return false;
        }
        // Cancellation is reported and producerContext.t() called only when super.close()
        // succeeded and f() is false; a close that super rejects returns false with no listener
        // call.
        if (!f()) {
            this.producerListener.onCancellation(this.producerContext);
            this.producerContext.t();
        }
        return true;
    }
}
