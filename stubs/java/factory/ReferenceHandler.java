// Stand-in for Fresco's leak handler (com.facebook.common.references.CloseableReference.LeakHandler) as the
// shrunk copy calls it: prepared before a new CloseableReference is made for a pooled value.
package factory;

public interface ReferenceHandler {
    void prepare();
}
