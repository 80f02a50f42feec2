// Stand-in for Fresco's CloseableReferenceFactory (com.facebook.imagepipeline.core.CloseableReferenceFactory):
// holds the leak handler that the references it makes are given.
package factory;

public class ReferenceFactory {
    public final ReferenceHandler handler;

    public ReferenceFactory(ReferenceHandler handler) {
        this.handler = handler;
    }
}
