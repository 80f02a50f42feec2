// Stand-in for Fresco's PooledByteArrayBufferedInputStream-like stream (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * An input stream over another whose read() and skip() report read failures unchecked (UncheckedIOException).
 */
public class PeekableStream extends FilterInputStream {
    public PeekableStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() {
        try {
            return super.read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public long skip(long n) {
        try {
            return super.skip(n);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
