// Stand-in for the request-end callbacks of Fresco's RequestListener2 (onRequestSuccess/Failure/Cancellation),
// which the shrunk copy in image/datasource names listener.ProducerEventListener.
package listener;

import com.facebook.imagepipeline.producers.d_2;

public interface ProducerEventListener {
    void onSuccess(d_2 context);

    void onFailure(d_2 context, Throwable throwable);

    void onCancellation(d_2 context);
}
