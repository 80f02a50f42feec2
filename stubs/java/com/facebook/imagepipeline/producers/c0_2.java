// Stand-in for Fresco's RequestListener2 (com.facebook.imagepipeline.producers, shrunk name c0_2): a producer
// event listener that also hears when a request starts (c = onRequestStart).
package com.facebook.imagepipeline.producers;

import listener.ProducerEventListener;

public interface c0_2 extends ProducerEventListener {
    void c(d_2 context);
}
