// Stand-in for Fresco's Producer (com.facebook.imagepipeline.producers, shrunk name y0_2): produces results for
// a request context and hands them to the consumer (a = produceResults).
package com.facebook.imagepipeline.producers;

public interface y0_2 {
    void a(b<?> consumer, d_2 context);
}
