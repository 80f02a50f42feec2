// Stand-in for Fresco's ProducerContext (com.facebook.imagepipeline.producers, shrunk name d_2): here only the
// request's extras (field g) that the data sources copy.
package com.facebook.imagepipeline.producers;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    public final Map<String, Object> g = new HashMap<>();
}
