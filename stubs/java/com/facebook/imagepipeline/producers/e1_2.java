// Stand-in for Fresco's SettableProducerContext (com.facebook.imagepipeline.producers, shrunk name e1_2): a
// producer context that can be cancelled (t = cancel).
package com.facebook.imagepipeline.producers;

public class e1_2 extends d_2 {
    private boolean cancelled;

    public synchronized void t() {
        cancelled = true;
    }
}
